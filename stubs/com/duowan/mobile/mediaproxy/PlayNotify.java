package com.duowan.mobile.mediaproxy;

/**
 * Stand-in for the media SDK's notifier of a render view's playing (no renderer here draws): it
 * keeps the listener it is given.
 */
public class PlayNotify {

    /** Hears a render view play. */
    public interface PlayListner {
    }

    private PlayListner listener;

    public void Init() {
    }

    public void Release() {
        listener = null;
    }

    public void DrawNotify() {
    }

    public void setPlayListner(PlayListner listener) {
        this.listener = listener;
    }
}
