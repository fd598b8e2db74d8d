package com.yy.mobile.ui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup built from a layout: the subclass names its layout, sets the popup up in createPopup
 * (called on the first show), and shows it under a view.
 */
public class PopupView {
    private final Activity mActivity;
    private View mView;
    protected PopupWindow mPopup;

    public PopupView(Activity activity) {
        mActivity = activity;
    }

    /** Inflates the popup's content from the layout. */
    protected void inflater(int layout) {
        mView = LayoutInflater.from(mActivity).inflate(layout, null);
    }

    protected Activity getUIAct() {
        return mActivity;
    }

    protected View getView() {
        return mView;
    }

    protected void createPopup() {
        mPopup = new PopupWindow(mView);
        mPopup.setFocusable(true);
        mPopup.setOutsideTouchable(true);
    }

    public void show(View anchor, int xoff, int yoff) {
        if (mPopup == null) {
            createPopup();
        }
        mPopup.showAsDropDown(anchor, xoff, yoff);
    }

    public boolean isShowing() {
        return mPopup != null && mPopup.isShowing();
    }

    public void dismiss() {
        if (mPopup != null) {
            mPopup.dismiss();
        }
    }
}
