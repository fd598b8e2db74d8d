package com.yy.mobile.image;

import android.graphics.Bitmap;

/**
 * Fetcher to load the image from local file system
 *
 */
public class LocalFileImageFetcher implements LocalImageFetcher {
    /**
     * Decodes the file at the request's url, scaled by the configured precision width and height.
     */
    @Override
    public Bitmap fetchBitmap(LocalImageRequest localImageRequest) {
        return ImageRequest.decodeSampledBitmapFile(localImageRequest.getUrl(), localImageRequest
                .getImageWidth(), localImageRequest.getImageHeight(), false);
    }
}
