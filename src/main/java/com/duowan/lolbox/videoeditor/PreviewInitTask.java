package com.duowan.lolbox.videoeditor;

import com.duowan.lolbox.videoeditor.lyric.LyricParser;

/**
 * Reads the lyric of the video being previewed, off the main thread.
 */
class PreviewInitTask implements Runnable {
    final BoxVideoCompositeAndPreviewActivity activity;

    PreviewInitTask(BoxVideoCompositeAndPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int frames = activity.frameList == null ? 0 : activity.frameList.size();
        activity.totalFrames = frames;
        activity.lyrics = LyricParser.parse(activity.lyricPath, (long) frames * activity.timeScale);
    }
}
