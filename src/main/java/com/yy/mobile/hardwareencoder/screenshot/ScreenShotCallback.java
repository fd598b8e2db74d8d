package com.yy.mobile.hardwareencoder.screenshot;

import android.graphics.Bitmap;

public interface ScreenShotCallback {

    void onTaked(Bitmap bitmap);
}
