package com.yy.mobile.image;

import android.graphics.drawable.BitmapDrawable;

/**
 * This response is only for image bitmap in local storage
 */
public class LocalImageResponse {
    /**
     * Also stored in the memory cache under the request's key.
     */
    public BitmapDrawable bitmapDrawable;

    public LocalImageRequest localImageRequest;
}
