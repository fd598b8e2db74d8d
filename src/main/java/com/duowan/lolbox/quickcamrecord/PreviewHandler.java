/*
 * Handles trim results on the main looper: a finished trim opens the editor's preview with the
 * trimmed file's path as an external video, carrying any bar and topic extras over, then closes
 * this screen; a failed trim shows a short toast and leaves the screen open.
 */
package com.duowan.lolbox.quickcamrecord;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.duowan.lolbox.videoeditor.QuickcamVideoEditHelper;
import com.duowan.lolbox.videoeditor.VideoTrimmer;

/**
 * The local video preview's handler: a trimmed copy goes on to the editor's preview.
 */
class PreviewHandler extends Handler {
    private final QuickcamVideoPreviewActivity activity;

    PreviewHandler(QuickcamVideoPreviewActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == VideoTrimmer.MSG_TRIM_DONE) {
            // Named in full because the editor's activity shares its simple name with this
            // package's preview screen.
            Intent intent = new Intent(activity, com.duowan.lolbox.videoeditor.QuickcamVideoPreviewActivity.class);
            intent.putExtra(QuickcamVideoEditHelper.EXTRA_VIDEO_FROM, QuickcamVideoEditHelper.VIDEO_FROM_VIDEO);
            intent.putExtra(QuickcamVideoEditHelper.EXTRA_VIDEO_SOURCE, QuickcamVideoEditHelper.VIDEO_SOURCE_EXTERNAL);
            // msg.obj holds the trimmed file's path.
            intent.putExtra("video_path", (String) msg.obj);
            Intent from = activity.getIntent();
            if (from.hasExtra("bar_info")) {
                intent.putExtra("bar_info", from.getSerializableExtra("bar_info"));
            }
            if (from.hasExtra("topic")) {
                intent.putExtra("topic", from.getStringExtra("topic"));
            }
            activity.startActivity(intent);
            // Finishing keeps back from returning to the untrimmed preview.
            activity.finish();
        } else if (msg.what == VideoTrimmer.MSG_TRIM_FAILED) {
            Toast.makeText(activity, "视频处理失败", Toast.LENGTH_SHORT).show();
        }
    }
}
