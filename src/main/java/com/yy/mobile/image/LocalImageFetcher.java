package com.yy.mobile.image;

import android.graphics.Bitmap;

/**
 * Fetcher to get local image bitmap
 *
 */
public interface LocalImageFetcher {
    /**
     * Called from the request's worker path; a null return is wrapped into a BitmapDrawable as is.
     */
    public Bitmap fetchBitmap(LocalImageRequest localImageRequest);
}
