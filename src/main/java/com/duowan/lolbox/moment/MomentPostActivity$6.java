/*
 * Root layout of the full-screen video overlay that playVideo adds to the window manager. Any back
 * key event passing through it hides the overlay, and then normal key dispatch continues.
 */
package com.duowan.lolbox.moment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

class MomentPostActivity$6 extends RelativeLayout {
    final MomentPostActivity activity;

    MomentPostActivity$6(MomentPostActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            this.activity.videoOverlay.setVisibility(View.GONE);
        }
        return super.dispatchKeyEvent(event);
    }
}
