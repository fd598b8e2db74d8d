/*
 * Serializable holder for a video address, which can arrive at the top level or inside the nested
 * data object.
 */
package com.duowan.fanhe.videolist.model;

import java.io.Serializable;

public class VideoUrlModel implements Serializable {
    public String url;
    public VideoUrlData data;

    public class VideoUrlData implements Serializable {
        public String url;
    }
}
