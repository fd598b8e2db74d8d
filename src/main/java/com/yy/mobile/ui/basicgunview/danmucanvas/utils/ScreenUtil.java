package com.yy.mobile.ui.basicgunview.danmucanvas.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen figures for the danmu views: density conversions, screen size and status bar height.
 * Until init is called with an activity it reads the system's display metrics.
 */
public class ScreenUtil {

    private static volatile ScreenUtil sInstance;

    private DisplayMetrics mMetrics;
    private int mStatusBarHeight = -1;
    private Resources mResources;

    public static ScreenUtil getInstance() {
        if (sInstance == null) {
            synchronized (ScreenUtil.class) {
                if (sInstance == null) {
                    sInstance = new ScreenUtil();
                }
            }
        }
        return sInstance;
    }

    private ScreenUtil() {
        mResources = Resources.getSystem();
        mMetrics = mResources.getDisplayMetrics();
    }

    /** Takes the metrics of the context's display (an activity's, with its orientation). */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        mResources = context.getResources();
        mMetrics = new DisplayMetrics();
        mMetrics.setTo(mResources.getDisplayMetrics());
        mStatusBarHeight = -1;
    }

    public float getDensity() {
        return mMetrics.density;
    }

    /** dp to pixels, rounded: 30 dp at density 2 is 60. */
    public int dip2px(float dp) {
        return (int) (dp * mMetrics.density + 0.5f);
    }

    public int px2dip(float px) {
        return (int) (px / mMetrics.density + 0.5f);
    }

    public int getWidthPixels() {
        return mMetrics.widthPixels;
    }

    public int getHeightPixels() {
        return mMetrics.heightPixels;
    }

    /** The system's status bar height, 25 dp where the platform does not say. */
    public int getStatusBarHeight() {
        if (mStatusBarHeight < 0) {
            int id = mResources.getIdentifier("status_bar_height", "dimen", "android");
            mStatusBarHeight = id > 0 ? mResources.getDimensionPixelSize(id) : dip2px(25);
        }
        return mStatusBarHeight;
    }
}
