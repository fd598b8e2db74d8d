/*
 * Stand-in for the LeTV video SDK (com.letv.android.sdk): the parts of its player screen the
 * project's copy of it lacks; the video plays in the platform VideoView (com.media.VideoView).
 */
package com.letv.android.sdk.play;

/** What the page loading overlay reports. */
public interface LoadStatusListener {
    void onRetry();

    void onDownload();
}
