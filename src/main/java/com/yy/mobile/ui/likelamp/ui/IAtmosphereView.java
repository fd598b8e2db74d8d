/*
 * Contract for the lamp atmosphere view: pause and resume hooks, three ways to launch a lamp, the
 * shared pay-icon selection, and a global alpha scale.
 */
package com.yy.mobile.ui.likelamp.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewParent;

public interface IAtmosphereView {
    void onResume();

    void onPause();

    void addLamp(boolean isMe, String imgUrl, boolean isMonthUser, int... path);

    void addLamp(String imgUrl, int path);

    void addLamp(final Bitmap bmp);

    void setLocalPayIndex();

    BitmapDrawable getLocalPay();

    ViewParent getParent();

    void setAlphaFactor(float alpha);
}
