/*
 * Key listener that treats Enter as a submit action: when the key is released and the input method
 * is active, it hides the soft keyboard and then runs an optional callback.
 */
package com.duowan.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodHandler implements View.OnKeyListener {
	private Runnable mCallback;

	public InputMethodHandler(Runnable callback) {
		mCallback = callback;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean flag = false;
		// Every Enter event, down or up, returns true so the view's own Enter handling is
		// consumed; other keys return false and pass through.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Acting only on ACTION_UP runs the callback once per press, since the down event also
			// arrives here.
			if (event.getAction() == KeyEvent.ACTION_UP && imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				if (mCallback != null){
					mCallback.run();
				}
			}
			flag = true;
		}
		return flag;
	}
}
