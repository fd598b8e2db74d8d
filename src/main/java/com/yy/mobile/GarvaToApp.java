package com.yy.mobile;

import android.content.Context;

/**
 * The application context of the live part, set by GarvaToSdkManager.initGarvaTo.
 */
public class GarvaToApp {

    public static Context gContext;

    public static Context getContext() {
        return gContext;
    }
}
