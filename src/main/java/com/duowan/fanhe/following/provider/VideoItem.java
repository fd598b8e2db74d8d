package com.duowan.fanhe.following.provider;

/**
 * One video's data; only cover, title and playTimes are read by VideoItemViewProvider.
 */
public class VideoItem {
    public String cover;
    public String title;
    public long playTimes;
    public long duration;
}
