package com.duowan.lolbox.quickcamrecord;

/**
 * A recording segment as the recorder base keeps it.
 */
public class Segment extends RecordSegment {

    public Segment(String dir, String audioPath) {
        super(dir, audioPath);
    }
}
