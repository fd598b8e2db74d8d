/*
 * Serializable banner record whose dest() derives its destination.
 */
package com.duowan.fanhe.ad;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerResponse implements Serializable {
    public String title;
    public String cover;
    public String value;
    public long time;
    public String desc;
    public String id;
    public ArrayList<String> img;
    public int page;
    public int type;
    public int location;

    /**
     * Types 1 and 2 append value as the articleId or newsId of a fixed address, and every other
     * type returns value as is. For example, type 2 with value 42 gives an address ending in
     * newsId=42.
     */
    public String dest() {
        String url;
        if (type == 1) {
            url = "http://static.example/unsupport.php?lolboxAction=toEvterexVideo&articleId=" + value;
        } else if (type == 2) {
            url = "http://static.example/unsupport.php?lolboxAction=toNewsDetail&newsId=" + value;
        } else if (type == 3) {
            url = value;
        } else {
            url = value;
        }
        return url;
    }
}
