/*
 * Stand-in for the LeTV video SDK (com.letv.android.sdk): the parts of its player screen the
 * project's copy of it lacks; the video plays in the platform VideoView (com.media.VideoView).
 */
package com.letv.android.sdk.play;

/** What the player's loading overlay reports. */
public interface PlayLoadListener {
    void onRequestErrorRetry();

    void onJumpErrorClick();
}
