/*
 * Runs on the main looper and drives the preview and the compose result. MSG_FRAME works out the
 * frame from the time elapsed since resumeTime and queues itself again. MSG_DONE and MSG_FAILED
 * both clear compositing and set the progress to 100. Done then goes to the post screen with the
 * output path from msg.obj and closes this screen. Failed shows the continue-editing button and a
 * toast.
 */
package com.duowan.lolbox.videoeditor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import MDW.BarInfo;

import com.duowan.lolbox.utils.ActivityNavigationUtil;

/**
 * The composing screen's handler. MSG_FRAME steps the preview by the clock (a video without its own
 * sound starts over by itself at the end; one with it starts over when the sound ends); MSG_DONE
 * takes the composed video on to posting; MSG_FAILED lets the user try again.
 */
class PreviewHandler extends Handler {
    static final int MSG_FRAME = 0;
    static final int MSG_DONE = 1;
    static final int MSG_FAILED = 2;

    private final BoxVideoCompositeAndPreviewActivity activity;

    PreviewHandler(BoxVideoCompositeAndPreviewActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_FRAME) {
            int count = activity.frameList == null ? 0 : activity.frameList.size();
            // With no frames the loop ends, because no further MSG_FRAME is queued.
            if (count == 0) {
                return;
            }
            // Elapsed ms divided by ms per frame: 1250 ms with a timeScale of 100 gives frame 12.
            int index = (int) ((System.currentTimeMillis() - activity.resumeTime) / activity.timeScale);
            if (index >= count) {
                // Without the video's own sound, the clock and the dub restart here. With that
                // sound, the last frame stays on screen until PlaybackCompletionListener resets
                // resumeTime.
                if (activity.originalPlayer == null) {
                    activity.resumeTime = System.currentTimeMillis();
                    BoxVideoCompositeAndPreviewActivity.restartPlayer(activity.dubbingPlayer);
                    index = 0;
                } else {
                    index = count - 1;
                }
            }
            BoxVideoCompositeAndPreviewActivity.showFrame(activity, index);
            // Checking every half frame keeps frame changes close to the clock. A timeScale of 1
            // gives a delay of 0.
            sendEmptyMessageDelayed(MSG_FRAME, activity.timeScale / 2);
        } else if (msg.what == MSG_DONE) {
            BoxVideoCompositeAndPreviewActivity.clearCompositing(activity);
            activity.compositeProgressView.setProgress(100);
            BarInfo barInfo = (BarInfo) activity.getIntent().getSerializableExtra("bar_info");
            String topic = activity.getIntent().getStringExtra("topic");
            // Duration in ms, which is frames times timeScale: 50 frames at 100 gives 5000.
            int duration = activity.frameList.size() * activity.timeScale;
            ActivityNavigationUtil.toMomentPostActivity(activity, barInfo, topic, (String) msg.obj, activity.videoSource, 4,
                    activity.videoType, activity.jokeId, activity.videoWidth, activity.videoHeight, duration);
            activity.finish();
        } else if (msg.what == MSG_FAILED) {
            BoxVideoCompositeAndPreviewActivity.clearCompositing(activity);
            activity.compositeProgressView.setProgress(100);
            activity.continueEditButton.setVisibility(View.VISIBLE);
            Toast.makeText(activity, "视频合成失败", Toast.LENGTH_SHORT).show();
        }
    }
}
