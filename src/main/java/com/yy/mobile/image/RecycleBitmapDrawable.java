package com.yy.mobile.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable that knows whether it is in the memory cache and whether a view shows it.
 */
public class RecycleBitmapDrawable extends BitmapDrawable implements RecycleDrawable {

    private boolean mIsCached;
    private boolean mIsDisplayed;

    public RecycleBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override
    public synchronized void setIsCached(boolean isCached) {
        mIsCached = isCached;
    }

    @Override
    public synchronized void setIsDisplayed(boolean isDisplayed) {
        mIsDisplayed = isDisplayed;
    }

    public synchronized boolean isCached() {
        return mIsCached;
    }

    public synchronized boolean isDisplayed() {
        return mIsDisplayed;
    }
}
