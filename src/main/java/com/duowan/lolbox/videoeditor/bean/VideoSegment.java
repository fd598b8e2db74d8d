package com.duowan.lolbox.videoeditor.bean;

import java.util.TreeMap;

/**
 * One stretch of a recording: the sound file recorded with it, the file name of each 100 ms frame
 * slot it filled (slots it skipped have none) and its length in slots.
 */
public class VideoSegment {
    public final String path;
    public final TreeMap<Integer, String> frameFiles = new TreeMap<Integer, String>();
    public int frameCount;

    public VideoSegment(String path) {
        this.path = path;
    }
}
