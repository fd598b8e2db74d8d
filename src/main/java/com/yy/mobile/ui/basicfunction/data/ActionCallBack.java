/*
 * Callback contract whose single method supplies a View to show.
 */
package com.yy.mobile.ui.basicfunction.data;

import android.view.View;

public interface ActionCallBack {
    public View onSetView();
}
