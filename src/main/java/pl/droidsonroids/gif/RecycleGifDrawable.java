package pl.droidsonroids.gif;

import com.yy.mobile.image.RecycleDrawable;

import java.io.IOException;

/**
 * An animated GIF drawable of the image cache: it frees its native frame buffer once it is neither
 * in the memory cache nor shown by any view (the cache and RecycleImageView tell it).
 */
public class RecycleGifDrawable extends GifDrawable implements RecycleDrawable {

    private int mCacheRefCount;
    private int mDisplayRefCount;
    private boolean mHasBeenDisplayed;

    public RecycleGifDrawable(byte[] bytes) throws IOException {
        super(bytes);
    }

    @Override
    public synchronized void setIsCached(boolean isCached) {
        mCacheRefCount += isCached ? 1 : -1;
        if (mCacheRefCount < 0) {
            mCacheRefCount = 0;
        }
        checkState();
    }

    @Override
    public synchronized void setIsDisplayed(boolean isDisplayed) {
        if (isDisplayed) {
            mDisplayRefCount++;
            mHasBeenDisplayed = true;
        } else if (mDisplayRefCount > 0) {
            mDisplayRefCount--;
        }
        checkState();
    }

    public synchronized boolean isInUse() {
        return mCacheRefCount > 0 || mDisplayRefCount > 0;
    }

    /** Recycles once shown at least once and now neither cached nor shown. */
    private void checkState() {
        if (mCacheRefCount <= 0 && mDisplayRefCount <= 0 && mHasBeenDisplayed && !isRecycled()) {
            recycle();
        }
    }
}
