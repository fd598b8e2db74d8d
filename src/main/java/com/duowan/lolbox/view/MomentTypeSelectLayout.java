package com.duowan.lolbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class MomentTypeSelectLayout extends RelativeLayout {

	public MomentTypeSelectLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The layout hides itself when Back is released, and the event is still passed on to the
	 * children.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getAction() == KeyEvent.ACTION_UP) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			setVisibility(GONE);
		}
		return super.dispatchKeyEvent(event);
	}
}
