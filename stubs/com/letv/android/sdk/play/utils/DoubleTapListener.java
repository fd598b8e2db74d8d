/*
 * Stand-in for the LeTV video SDK (com.letv.android.sdk): the parts of its player screen the
 * project's copy of it lacks; the video plays in the platform VideoView (com.media.VideoView).
 */
package com.letv.android.sdk.play.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Reports confirmed single taps and double taps to the layout's GestureCallback. */
class DoubleTapListener implements GestureDetector.OnDoubleTapListener {
    private final LetvPlayGestureLayout layout;

    DoubleTapListener(LetvPlayGestureLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (layout.listener != null) {
            layout.listener.onSingleTap();
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (layout.listener != null) {
            layout.listener.onDoubleTap();
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
