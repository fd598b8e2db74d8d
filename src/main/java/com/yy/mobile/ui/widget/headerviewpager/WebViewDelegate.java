/*
 * Decides whether a touch counts as a pull on a WebView: the raw screen point must fall inside the
 * view's on-screen bounds, and the page must be scrolled to its top.
 */
package com.yy.mobile.ui.widget.headerviewpager;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.yy.mobile.util.log.MLog;

public class WebViewDelegate implements ViewDelegate<WebView> {
    /**
     * Reused on every call so hit-testing allocates nothing per event.
     */
    private final int[] mViewLocationResult = new int[2];
    private final Rect mRect = new Rect();

    @Override
    public boolean isViewBeingDragged(MotionEvent event, WebView target) {
        MLog.debug(this, "isViewBeingDragged");
        target.getLocationOnScreen(mViewLocationResult);
        final int x = mViewLocationResult[0];
        final int y = mViewLocationResult[1];

        mRect.set(x, y, x + target.getWidth(), y + target.getHeight());
        final int rawX = (int) event.getRawX();
        final int rawY = (int) event.getRawY();
        // Passes coordinates relative to the view's top-left, e.g. a view at (0,200) and a touch
        // at (50,260) give (50,60).
        return mRect.contains(rawX, rawY) && isReadyForPull(target, rawX - mRect.left, rawY - mRect.top);
    }

    @Override
    public boolean isReadyForPull(WebView view, float x, float y) {
        MLog.debug(this, "isReadyForPull getScrollY() = " + view.getScrollY());
        // Ready only when scrollY is 0 or less, meaning the page is at its top.
        return view.getScrollY() <= 0;
    }
}
