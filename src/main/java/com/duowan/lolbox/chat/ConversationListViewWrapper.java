/*
 * Hides the soft keyboard when a touch starts inside this layout, without consuming the touch.
 */
package com.duowan.lolbox.chat;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * 会话列表包装类，用来控制键盘在点击列表时预期隐藏
 */
public class ConversationListViewWrapper extends FrameLayout {

	public ConversationListViewWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Acts only on ACTION_DOWN and needs the context to be an Activity with a focused view. It
		// returns the superclass result, so the children still receive the gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if (imm.isActive() && ((Activity) getContext()).getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(((Activity) getContext()).getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onInterceptTouchEvent(event);
	}
}
