package com.duowan.boxbase.widget;

/** Holds the listener told of a refresh view's state changes. */
public class RefreshStateView {

	public interface OnStateChangedListener {
		void onStateChanged(RefreshState state, Object obj);
	}
}
