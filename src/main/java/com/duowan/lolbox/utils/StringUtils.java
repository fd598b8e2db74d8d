/*
 * Static string helpers for image URLs: one inserts _vip before the last dot, the other tests for
 * a .gif substring; null or empty input gives an empty string or false.
 */
package com.duowan.lolbox.utils;

import android.text.TextUtils;

public class StringUtils {
    /**
     * vip高清使用，在url最后一个"."之前插入_vip
     */
    public static String changeVipUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int i = url.lastIndexOf(".");
        if (i != -1) {
            // For example, a/b.jpg becomes a/b_vip.jpg; a URL with no dot comes back unchanged.
            return url.substring(0, i) + "_vip" + url.substring(i);
        }
        return url;
    }
    
    /**
     * 是否有Gif图
     */
    public static boolean hasGif(String imgUrl){
        if(TextUtils.isEmpty(imgUrl)){
            return false;
        }else{
            return imgUrl.contains(".gif");
        }
    }
}
