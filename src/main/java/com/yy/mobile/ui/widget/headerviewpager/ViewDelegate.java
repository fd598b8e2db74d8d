package com.yy.mobile.ui.widget.headerviewpager;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells the header pager whether a touch on the page's scrolling view may pull the header, i.e.
 * whether that view is scrolled to its top.
 */
public interface ViewDelegate<T extends View> {

    /** Whether the view is at its top, so a pull at (x, y) in the view moves the header. */
    boolean isReadyForPull(T view, float x, float y);

    /** Whether the touch falls on the view and the view is ready for pull there. */
    default boolean isViewBeingDragged(MotionEvent event, T target) {
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + target.getWidth(), location[1] + target.getHeight());
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        return rect.contains(rawX, rawY) && isReadyForPull(target, rawX - rect.left, rawY - rect.top);
    }
}
