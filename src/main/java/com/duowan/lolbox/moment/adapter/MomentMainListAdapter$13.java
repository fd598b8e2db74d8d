/*
 * A RelativeLayout that hides the adapter's popupView when the Back key is released;
 * dispatchKeyEvent returns true for every key, so no key event goes on to child views.
 */
package com.duowan.lolbox.moment.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

class MomentMainListAdapter$13 extends RelativeLayout {
    final MomentMainListAdapter adapter;

    MomentMainListAdapter$13(MomentMainListAdapter momentMainListAdapter, Context context) {
        super(context);
        this.adapter = momentMainListAdapter;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 返回键抬起时隐藏弹出层
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && KeyEvent.ACTION_UP == event.getAction()) {
            this.adapter.popupView.setVisibility(View.GONE);
        }

        return true;
    }
}
