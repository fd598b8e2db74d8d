/*
 * Core contract for second-video display state: whether the uid and name are shown, and the last
 * orientation and layout params measured.
 */
package com.yy.mobile.ui.programinfo.uicore;

import android.widget.RelativeLayout;

import com.garvato.core.IBaseCore;

public interface ISecondVideoInfoCore extends IBaseCore{
    void setSecondVideoUidNameShow(boolean isShow);

    boolean isSecondVideoUidNameShow();

    void setSecondVideoMeasureUILocation(boolean isLandscape, RelativeLayout.LayoutParams layoutParams);

    boolean isLandscape();

    RelativeLayout.LayoutParams getLayoutParams();

}
