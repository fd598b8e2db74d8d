/*
 * Holds a short video's cover, title and url; being Serializable lets it be written out as one
 * object.
 */
package com.duowan.fanhe.video.db.remote;

import java.io.Serializable;

public class ShortVideoItem implements Serializable{
    public String cover;
    public String title;
    public String url;
}
