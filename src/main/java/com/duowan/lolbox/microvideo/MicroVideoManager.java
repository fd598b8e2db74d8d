package com.duowan.lolbox.microvideo;

import android.content.Context;

/**
 * Watches the screen while a micro video is being posted, for its listener.
 */
public class MicroVideoManager extends ScreenStateChangeObserver {

    public MicroVideoManager(Context context) {
        super(context);
    }

    public void setListener(ScreenStateChangeListener listener) {
        requestScreenStateUpdate(listener);
    }

    public void release() {
        stopScreenStateUpdate();
    }
}
