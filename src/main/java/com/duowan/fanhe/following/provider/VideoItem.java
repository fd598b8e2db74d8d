/*
 * Serializable video record with cover URI, title, play count and duration, rendered by
 * VideoItemViewProvider.
 */
package com.duowan.fanhe.following.provider;

import java.io.Serializable;

public class VideoItem implements Serializable {
    public String cover;
    public String title;
    public long playTimes;
    public long duration;
}
