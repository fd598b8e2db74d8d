package com.duowan.lolbox.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The publish button that fills while a video is being composed: start() lets it creep towards 95%
 * (the composer reports no progress), complete() fills it, cancel() stops it, reset() empties it.
 */
public class VideoCompositeProgressView extends com.duowan.lolbox.view.VideoCompositeProgressView {
    private int progress;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (progress < 95) {
                progress++;
                setProgress(progress);
            }
            postDelayed(this, 300);
        }
    };

    public VideoCompositeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        running = true;
        progress = 0;
        setProgress(0);
        removeCallbacks(tick);
        post(tick);
    }

    public void complete() {
        cancel();
        progress = 100;
        setProgress(100);
    }

    public void cancel() {
        running = false;
        removeCallbacks(tick);
    }

    public void reset() {
        cancel();
        progress = 0;
        setProgress(0);
    }
}
