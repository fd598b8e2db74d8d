package com.duowan.lolbox.videoeditor;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Once the preview's frame has its size, hands it to the editor, which then fits the preview in it.
 */
class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final int MSG_INIT_SURFACE = 4;
    private final BoxVideoEditActivity activity;
    private final View parent;

    LayoutChangeListener(BoxVideoEditActivity activity, View parent) {
        this.activity = activity;
        this.parent = parent;
    }

    @Override
    public void onGlobalLayout() {
        if (parent.getWidth() == 0 || parent.getHeight() == 0) {
            return;
        }
        activity.layoutWidth = parent.getWidth();
        activity.layoutHeight = parent.getHeight();
        parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.uiHandler.sendEmptyMessage(MSG_INIT_SURFACE);
    }
}
