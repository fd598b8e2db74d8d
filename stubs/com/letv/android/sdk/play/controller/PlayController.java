/*
 * Stand-in for the LeTV video SDK (com.letv.android.sdk): the parts of its player screen the
 * project's copy of it lacks; the video plays in the platform VideoView (com.media.VideoView).
 */
package com.letv.android.sdk.play.controller;

import android.view.KeyEvent;

import com.letv.android.sdk.play.PlayControllerBase;

/** Drives one kind of playback (playType) on the player screen. */
public interface PlayController extends PlayControllerBase {
    void setPlayType(int playType);

    void init();

    void reset();

    boolean handleKeyDown(int keyCode, KeyEvent event);

    void onScreenChanged(boolean landscape);

    void destroy();
}
