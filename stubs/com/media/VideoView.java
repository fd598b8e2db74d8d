/*
 * Stand-in for the media player view of the video SDK (com.media): here it is the platform VideoView.
 */
package com.media;

import android.content.Context;
import android.util.AttributeSet;

public class VideoView extends android.widget.VideoView {

    private int savedPosition;
    private VideoPlayerListener videoPlayerListener;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVideoPlayerListener(VideoPlayerListener listener) {
        videoPlayerListener = listener;
    }

    /** The position kept when playback was last paused or suspended. */
    public int getSavedPosition() {
        return savedPosition;
    }

    public boolean isVideoPlaying() {
        return isPlaying();
    }

    public boolean isInPlaybackState() {
        return getDuration() != -1;
    }

    @Override
    public void pause() {
        if (isInPlaybackState()) {
            savedPosition = getCurrentPosition();
        }
        super.pause();
    }

    @Override
    public void suspend() {
        if (isInPlaybackState()) {
            savedPosition = getCurrentPosition();
        }
        super.suspend();
    }
}
