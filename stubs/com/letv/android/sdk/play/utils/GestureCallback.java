/*
 * Stand-in for the LeTV video SDK (com.letv.android.sdk): the parts of its player screen the
 * project's copy of it lacks; the video plays in the platform VideoView (com.media.VideoView).
 */
package com.letv.android.sdk.play.utils;

/** The gestures LetvPlayGestureLayout reports on the player. */
public interface GestureCallback {
    void onSingleTap();

    void onDoubleTap();

    void onLongPressed();

    void onTwoFingerSwipeDown();

    void onTwoFingerSwipeUp();

    void onVolumeChange(float level);

    void onBrightnessChange(float level);

    void onSeekProgress(float fraction);

    void onSeekEnd(float fraction);

    void onGestureEnd();
}
