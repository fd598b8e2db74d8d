package com.zalsaza.player.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zalsaza.mediarecord2.VideoFilter;

/**
 * Stand-in for the media SDK's player view with effects (its native player is not here): the
 * platform's video view, keeping the listener, effects and volumes it is given (none is applied).
 */
public class VideoView extends com.media.VideoView {

    private MediaPlayerListener listener;
    private VideoFilter filter;
    private float videoVolume = 1.0f;
    private float musicVolume = 1.0f;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaPlayerListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    public void setVFilters(VideoFilter filter) {
        this.filter = filter;
    }

    public void setVideoVolume(float volume) {
        videoVolume = volume;
    }

    public void setBackgroundMusicVolume(float volume) {
        musicVolume = volume;
    }

    /** The SDK's position is a long of milliseconds. */
    public void seekTo(long msec) {
        seekTo((int) msec);
    }
}
