package com.yy.mobile.hardwareencoder.screenshot;

import android.graphics.Bitmap;

public interface ScreenShotCallback {

    void onTaked(Bitmap bitmap);

    /** The picture could not be taken. */
    default void onError(Throwable throwable) {
    }
}
