package com.duowan.lolbox.quickcamrecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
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
        String sound = join(sounds, recorder.outputDir);
        recorder.callback.onVideoEncoded(frames, sound, frames.size() * 100, frames.size());
    }

    /** Raw AMR files join by appending each one's frames after the first file's header. */
    private static String join(ArrayList<String> sounds, String dir) {
        if (sounds.isEmpty()) {
            return null;
        }
        if (sounds.size() == 1) {
            return sounds.get(0);
        }
        File out = new File(dir, System.currentTimeMillis() + ".amr");
        byte[] header = "#!AMR\n".getBytes();
        try {
            OutputStream os = new FileOutputStream(out);
            os.write(header);
            byte[] buf = new byte[8192];
            for (String path : sounds) {
                InputStream in = new FileInputStream(path);
                long skipped = in.skip(header.length);
                int len;
                while (skipped == header.length && (len = in.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
                in.close();
            }
            os.close();
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return sounds.get(0);
        }
    }
}
