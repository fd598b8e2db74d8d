package com.duowan.lolbox.videoeditor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Deletes a video's frame files once the screen that used them is gone.
 */
class DeleteFramesTask implements Runnable {
    private final List<String> frames;

    DeleteFramesTask(Object owner, List<String> frames) {
        this.frames = new ArrayList<String>(frames);
    }

    @Override
    public void run() {
        for (String path : frames) {
            if (path != null) {
                new File(path).delete();
            }
        }
    }
}
