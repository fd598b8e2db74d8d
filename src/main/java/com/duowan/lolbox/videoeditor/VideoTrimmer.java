package com.duowan.lolbox.videoeditor;

import android.app.Activity;
import android.os.Handler;

import com.duowan.lolbox.PathManager;
import com.duowan.lolbox.videoeditor.bean.LocalVideo;
import com.zalsaza.mediarecord2.VideoTranscode;

import java.io.File;

/**
 * Cuts the span start..end (ms) of a video into a new file of the quick-camera folder, off the main
 * thread; the handler then gets MSG_TRIM_DONE with the new file's path, or MSG_TRIM_FAILED.
 */
public class VideoTrimmer {
    public static final int MSG_TRIM_DONE = 100;
    public static final int MSG_TRIM_FAILED = 101;

    public static void trim(Activity activity, final Handler handler, final LocalVideo video, final long start, final long end) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = PathManager.getInstance().getQuickcamDir();
                if (dir == null) {
                    handler.sendEmptyMessage(MSG_TRIM_FAILED);
                    return;
                }
                String output = new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
                VideoTranscode transcode = new VideoTranscode(null);
                transcode.SetLauchMediaCodecTranscode(false);
                transcode.setPath(video.path, output);
                transcode.setMediaTime(start / 1000.0, (end - start) / 1000.0);
                boolean done = transcode.videoTranscode();
                transcode.release();
                handler.obtainMessage(done ? MSG_TRIM_DONE : MSG_TRIM_FAILED, output).sendToTarget();
            }
        }).start();
    }
}
