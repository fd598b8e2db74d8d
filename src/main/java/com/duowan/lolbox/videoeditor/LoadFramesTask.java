package com.duowan.lolbox.videoeditor;

import android.content.Intent;
import android.graphics.BitmapFactory;

import com.duowan.lolbox.PathManager;
import com.duowan.lolbox.videoeditor.lyric.LyricParser;
import com.zalsaza.common.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Builds the editor's frames off the main thread: a picture video shows a copy of each picture for
 * 10 frames of 200 ms, a recorded video keeps its 100 ms frames. Reads the video's size from the first frame
 * and its lyric, then hands the frames to the editor (MSG_LOAD).
 */
class LoadFramesTask implements Runnable {
    private static final int MSG_LOAD = 0;
    private final BoxVideoEditActivity activity;
    private final Intent intent;

    LoadFramesTask(BoxVideoEditActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        ArrayList<String> source = activity.frameList;
        ArrayList<String> frames = new ArrayList<String>();
        if (source != null) {
            for (String path : source) {
                int repeat = activity.videoFrom == 0 ? 10 : 1;
                // a picked picture is shown from a copy of its own: the editor deletes its frames
                // when it closes, and the user's pictures stay
                File dir = PathManager.getInstance().getTempDir();
                File copy = dir == null ? null : new File(dir, System.nanoTime() + ".frame");
                if (activity.videoFrom == 0 && copy != null && FileUtils.copyFile(path, copy.getAbsolutePath())) {
                    path = copy.getAbsolutePath();
                }
                for (int i = 0; i < repeat; i++) {
                    frames.add(path);
                }
            }
        }
        if (!frames.isEmpty()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(frames.get(0), options);
            activity.videoWidth = intent.getIntExtra("video_width", options.outWidth);
            activity.videoHeight = intent.getIntExtra("video_height", options.outHeight);
            if (activity.videoWidth <= 0 || activity.videoHeight <= 0) {
                activity.videoWidth = options.outWidth;
                activity.videoHeight = options.outHeight;
            }
        }
        int frameDuration = activity.videoFrom == 0 ? 200 : 100;
        activity.lyrics = LyricParser.parse(activity.lyricPath, (long) frames.size() * frameDuration);
        activity.uiHandler.obtainMessage(MSG_LOAD, frames).sendToTarget();
    }
}
