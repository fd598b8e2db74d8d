package com.duowan.lolbox.videoeditor.bean;

/**
 * A music track of the device; recoreTime is where the chosen clip starts (ms).
 */
public class MusicItem {
    public String title;
    public long duration;
    public String path;
    public long recoreTime;
}
