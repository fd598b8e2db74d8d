package com.duowan.lolbox.quickcamrecord;

import java.util.ArrayList;

/**
 * One stretch of a segmented recording: its frames (saved as pictures every 100 ms), the sound file
 * recorded with it, where it starts in the whole take (startFrame, startTime) and how far it got
 * (frameCount; totalFrames counts the take up to its end). markedForDelete: the first tap on delete
 * marks it, the second removes it.
 */
public class RecordSegment {
    public final String dir;
    public final String audioPath;
    public final ArrayList<SegmentFrame> frames = new ArrayList<SegmentFrame>();
    public int index;
    public int startFrame;
    public int totalFrames;
    public int frameCount;
    public int capturedCount;
    public int savedCount;
    public long startTime;
    public long nextFrameTime;
    public boolean markedForDelete;

    public RecordSegment(String dir, String audioPath) {
        this.dir = dir;
        this.audioPath = audioPath;
    }

    public synchronized void onFrameSaved() {
        savedCount++;
    }

    public synchronized boolean allFramesSaved() {
        return savedCount >= frames.size();
    }

    /** One captured frame: its file, its place in the segment and in the take, and its ms from the segment's start. */
    public class SegmentFrame {
        public String path;
        public int index;
        public int totalIndex;
        public int offset;
    }
}
