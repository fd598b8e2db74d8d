package com.duowan.lolbox.videoeditor;

import com.duowan.lolbox.videoeditor.bean.VideoSegment;
import com.duowan.lolbox.videoeditor.view.RecordVideoProgressView.RecordVideoState;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Waits for a take to end and its frames to be written, then lists the frames (a slot the camera
 * skipped shows the frame before it) in fileNames and tells the screen (message 1). Stops when the
 * screen is left.
 */
class WaitingTask implements Runnable {
    static final int MSG_FRAMES_READY = 1;
    private final BoxQuickcamRecorderActivity activity;

    WaitingTask(BoxQuickcamRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (true) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            if (activity.recordState == RecordVideoState.QUIT || activity.isFinishing()) {
                return;
            }
            if (activity.recordState == RecordVideoState.END && activity.frameExecutor.getActiveCount() == 0
                    && activity.frameExecutor.getQueue().isEmpty()) {
                break;
            }
        }
        File dir = MediaFileHelper.getOutputMediaFile(0, 0).getParentFile();
        ArrayList<String> names = new ArrayList<String>();
        String last = null;
        for (VideoSegment segment : activity.segments) {
            for (int slot = 0; slot < segment.frameCount; slot++) {
                String name = segment.frameFiles.get(slot);
                if (name != null) {
                    last = new File(dir, name).getAbsolutePath();
                }
                if (last != null) {
                    names.add(last);
                }
            }
        }
        activity.outputDir = dir;
        activity.fileNames = names;
        activity.uiHandler.sendEmptyMessage(MSG_FRAMES_READY);
    }
}
