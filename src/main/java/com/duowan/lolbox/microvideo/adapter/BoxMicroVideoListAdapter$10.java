/*
 * Hides the assigned holder's control layout when the back key is released and consumes that
 * event. It passes every other key event to the normal dispatch, so holder must be set before a
 * back release reaches this view.
 */
package com.duowan.lolbox.microvideo.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

class BoxMicroVideoListAdapter$10 extends RelativeLayout {
	
	ItemHolder holder;
	
	protected BoxMicroVideoListAdapter$10(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back key's down event still goes to super. Only the up event is taken here.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && KeyEvent.ACTION_UP == event.getAction()) {
			holder.controlLayout.setVisibility(View.GONE);
			return true; 
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
}
