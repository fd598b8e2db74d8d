/*
 * Stand-in for the LeTV video SDK (com.letv.android.sdk): the parts of its player screen the
 * project's copy of it lacks; the video plays in the platform VideoView (com.media.VideoView).
 */
package com.letv.android.sdk.play.controller;

import android.text.TextUtils;
import android.view.KeyEvent;

import com.letv.android.sdk.play.BasePlayActivity;
import com.media.VideoPlayerListener;

/** Plays the address the screen was launched with ("uri"), from its start. */
public class DefaultPlayController implements PlayController, VideoPlayerListener {
    private BasePlayActivity activity;
    private int playType;

    public DefaultPlayController(BasePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setPlayType(int playType) {
        this.playType = playType;
    }

    @Override
    public void init() {
        String uri = activity.getIntent().getStringExtra("uri");
        if (!TextUtils.isEmpty(uri)) {
            activity.getPlayFragment().playUri(uri, 0);
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onScreenChanged(boolean landscape) {
    }

    @Override
    public void destroy() {
        activity = null;
    }
}
