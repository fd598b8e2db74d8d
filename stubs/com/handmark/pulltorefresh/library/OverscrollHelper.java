/*
 * Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh, the app's modified fork):
 * turns a wrapped view's over-scroll past its start or end into a header/footer scroll.
 */
package com.handmark.pulltorefresh.library;

import android.view.View;

public final class OverscrollHelper {

	static final float DEFAULT_OVERSCROLL_SCALE = 1f;

	public static void overScrollBy(final PullToRefreshBase<?> view, final int deltaX, final int scrollX,
			final int deltaY, final int scrollY, final boolean isTouchEvent) {
		overScrollBy(view, deltaX, scrollX, deltaY, scrollY, 0, isTouchEvent);
	}

	public static void overScrollBy(final PullToRefreshBase<?> view, final int deltaX, final int scrollX,
			final int deltaY, final int scrollY, final int scrollRange, final boolean isTouchEvent) {
		// This stub reads only deltaY, scrollY and getScrollY(); the library instead reads deltaX,
		// scrollX and getScrollX() when the view scrolls horizontally.
		final int deltaValue = deltaY, currentScrollValue = scrollY, scrollValue = view.getScrollY();
		PullToRefreshBase.Mode mode = view.getMode();
		// only flings (not touch events) over-scroll the header, as the library does
		if (mode.permitsPullToRefresh() && !isTouchEvent && view.isPullToRefreshOverScrollEnabled()
				&& !view.isRefreshing()) {
			final int newScrollValue = (deltaValue + scrollValue);
			if (newScrollValue < 0) {
				if (mode.showHeaderLoadingLayout()) {
					if (scrollValue == 0) {
						view.setState(PullToRefreshBase.State.OVERSCROLLING);
					}
					view.setHeaderScroll((int) (DEFAULT_OVERSCROLL_SCALE * (scrollValue + newScrollValue)));
				}
			} else if (newScrollValue > scrollRange) {
				if (mode.showFooterLoadingLayout()) {
					if (scrollValue == 0) {
						view.setState(PullToRefreshBase.State.OVERSCROLLING);
					}
					view.setHeaderScroll((int) (DEFAULT_OVERSCROLL_SCALE * (scrollValue + newScrollValue - scrollRange)));
				}
			} else if (Math.abs(newScrollValue) <= 1 || Math.abs(newScrollValue - scrollRange) <= 1) {
				view.setState(PullToRefreshBase.State.RESET);
			}
		} else if (isTouchEvent && PullToRefreshBase.State.OVERSCROLLING == view.getState()) {
			view.setState(PullToRefreshBase.State.RESET);
		}
	}

	static boolean isAndroidOverScrollEnabled(View view) {
		return view.getOverScrollMode() != View.OVER_SCROLL_NEVER;
	}
}
