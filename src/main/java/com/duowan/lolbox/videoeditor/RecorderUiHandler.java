/*
 * Handles the recorder's main-thread messages. Message 3 acts as a tap on the complete button. The
 * frames-ready message collects each segment's sound path, joins them into one AMR file, and
 * starts the editor. The editor gets the frame list, the source flags, the size, and any bar info
 * and topic from the recorder's own intent. The recorder then finishes.
 */
package com.duowan.lolbox.videoeditor;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.duowan.lolbox.videoeditor.bean.VideoSegment;

import java.util.ArrayList;

/**
 * The recorder screen's main-thread messages: 3, the take reached its longest and ends as if
 * finished by hand; 1, its frames are ready and go to the editor with the take's sound.
 */
class RecorderUiHandler extends Handler {
    private final BoxQuickcamRecorderActivity activity;

    RecorderUiHandler(BoxQuickcamRecorderActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 3) {
            activity.onClick(activity.completeButton);
        } else if (msg.what == WaitingTask.MSG_FRAMES_READY) {
            ArrayList<String> sounds = new ArrayList<String>();
            // Segments without a sound path are skipped. When none has one, joinAmr gets an empty
            // list and the sound extra is null.
            for (VideoSegment segment : activity.segments) {
                if (segment.path != null && segment.path.length() > 0) {
                    sounds.add(segment.path);
                }
            }
            // Overlays saved from an earlier edit are cleared so that the new recording opens with
            // none.
            VideoEditManager.savedOverlays.clear();
            Intent intent = new Intent(activity, BoxVideoEditActivity.class);
            intent.putStringArrayListExtra(QuickcamVideoEditHelper.EXTRA_VIDEO_FRAME_LIST, activity.fileNames);
            intent.putExtra(QuickcamVideoEditHelper.EXTRA_VIDEO_FROM, QuickcamVideoEditHelper.VIDEO_FROM_VIDEO);
            intent.putExtra(QuickcamVideoEditHelper.EXTRA_VIDEO_TYPE, QuickcamVideoEditHelper.VIDEO_TYPE_NORMAL);
            intent.putExtra(QuickcamVideoEditHelper.EXTRA_VIDEO_SOURCE, QuickcamVideoEditHelper.VIDEO_SOURCE_ORIGINAL);
            intent.putExtra(QuickcamVideoEditHelper.EXTRA_AUDIO_YUANYIN_PATH, MediaFileHelper.joinAmr(sounds, activity.outputDir));
            if (activity.previewSize != null) {
                // The preview's height is passed as the width and its width as the height, so a
                // 640×480 preview size gives a 480×640 video.
                intent.putExtra(QuickcamVideoEditHelper.EXTRA_VIDEO_WIDTH, activity.previewSize.height);
                intent.putExtra(QuickcamVideoEditHelper.EXTRA_VIDEO_HEIGHT, activity.previewSize.width);
            }
            Intent from = activity.getIntent();
            // Each extra is copied only when present, so the editor gets the same bar info and
            // topic that the recorder got.
            if (from.hasExtra("bar_info")) {
                intent.putExtra("bar_info", from.getSerializableExtra("bar_info"));
            }
            if (from.hasExtra("topic")) {
                intent.putExtra("topic", from.getStringExtra("topic"));
            }
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
