package com.duowan.lolbox.quickcamrecord;

import com.duowan.lolbox.videoeditor.MediaFileHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Turns a finished take into what the preview needs: its frame pictures in order (waiting for the
 * last ones to be written) and one sound file (the segments' AMR files joined), then reports them
 * with the take's length (ms) and frame count. A take without segments reports nothing.
 */
class EncodeVideoTask implements Runnable {
    private final BoxMediaRecorderBase recorder;

    EncodeVideoTask(BoxMediaRecorderBase recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        ArrayList<Segment> segments = new ArrayList<Segment>(recorder.segments);
        if (segments.isEmpty() || recorder.callback == null) {
            return;
        }
        ArrayList<String> frames = new ArrayList<String>();
        ArrayList<String> sounds = new ArrayList<String>();
        for (Segment segment : segments) {
            for (int i = 0; i < 100 && !segment.allFramesSaved(); i++) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
            for (RecordSegment.SegmentFrame frame : segment.frames) {
                if (new File(frame.path).exists()) {
                    frames.add(frame.path);
                }
            }
            if (segment.audioPath != null && new File(segment.audioPath).exists()) {
                sounds.add(segment.audioPath);
            }
        }
        String sound = MediaFileHelper.joinAmr(sounds, new File(recorder.outputDir));
        recorder.callback.onVideoEncoded(frames, sound, frames.size() * 100, frames.size());
    }
}
