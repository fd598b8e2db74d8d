/*
 * Loads a local image for an ImageView outside the network path. When checked and not yet
 * canceled, it asks its LocalImageFetcher for a bitmap at the configured width and height and
 * wraps it in a BitmapDrawable. It stores that drawable in the memory cache when one is given,
 * then posts the response to the success listener on the request processor's handler. The view is
 * held weakly, and getAttachedImageView and getBindedRequest match a view to the request bound in
 * its AsyncBitmapDrawable.
 */
package com.yy.mobile.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.yy.mobile.http.BaseRequest;
import com.yy.mobile.http.NoCache;
import com.yy.mobile.http.Request;
import com.yy.mobile.http.ResponseData;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;

import java.lang.ref.WeakReference;

/**
 * Request holds the data about image and the request properties
 *
 * fetching bitmap and storing to mem cache
 */
public class LocalImageRequest extends BaseRequest<LocalImageResponse> {

    public static final String THRESHOLD_TYPE = "LocalImageRequest";

    protected Context mContext;
    protected WeakReference<ImageView> mImageViewReference;
    protected int mImageWidth;
    protected int mImageHeight;
    protected ImageConfig mImageConfig;
    protected ImageCache mMemCache;
    protected LocalImageFetcher mLocalImageFetcher;

    public LocalImageRequest(String url, ResponseListener<LocalImageResponse> listener,
            ResponseErrorListener errorListener, ImageConfig imageConfig, ImageView imageView, ImageCache cache, LocalImageFetcher localImageFetcher) {
        super(new NoCache(), url, listener, errorListener);
        // imageView must be non-null, because the context used for the drawable's resources is
        // taken from it here; the view itself is then kept only through a weak reference, so the
        // request does not keep it alive.
        this.mContext = imageView.getContext();
        //Get the imageview's weak reference
        this.mImageViewReference = new WeakReference<ImageView>(imageView);
        this.mImageWidth = imageConfig.getImagePrecision().getWidth();
        this.mImageHeight = imageConfig.getImagePrecision().getHeight();
        this.mImageConfig = imageConfig;
        this.mMemCache = cache;
        this.mLocalImageFetcher = localImageFetcher;
    }

    @Override
    public void parseDataToResponse(ResponseData responseData) {
        // Nothing is parsed from response data; the bitmap is produced in isCanceled instead.
        return;
    }

    @Override
    public boolean isCanceled() {
        // Does the whole load on the calling thread when not canceled, and returns true in every
        // case, whether or not it loaded anything.
        Bitmap bitmap;
        if (!mCanceled.get()) {
            bitmap = this.getBitmap();
            final BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
            final LocalImageResponse response = new LocalImageResponse();
            response.bitmapDrawable = bitmapDrawable;
            response.localImageRequest = this;

            //Put the requested image into memory cache
            if (this.mMemCache != null) {
                // The interceptor's class name is part of the cache key, or null when none is set,
                // so the same url at the same size gets a separate cache entry for each
                // interceptor.
                String imageIntercepterName = mImageConfig.getImageIntercepter() != null ? mImageConfig.getImageIntercepter().getClass().getName() : null;
                this.mMemCache.addBitmapToCache(ImageRequest.getCacheKey(this.mUrl, this.mImageWidth,
                        this.mImageHeight, imageIntercepterName), bitmapDrawable);
            }

            //Post the response event through the request processor's handler
            Handler handler = mRequestProcessor.getHandler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read again inside run, so if it is null when the runnable
                    // executes, nothing is delivered.
                    if (null != getSuccessListener()) {
                        getSuccessListener().onResponse(response);
                    }
                }
            });
        }
        return true;
    }

    public Bitmap getBitmap() {
        return mLocalImageFetcher.fetchBitmap(this);
    }

    @Override
    public int getThreshold() {
        return 2;
    }

    public ImageView getAttachedImageView() {
        // Gives the view only if it is still alive and its bound request is this very object; a
        // view since reused for another request yields null.
        ImageView imageView = mImageViewReference.get();
        LocalImageRequest temp = getBindedRequest(imageView);

        if (this == temp) {
            return imageView;
        }

        return null;
    }

    public static LocalImageRequest getBindedRequest(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncBitmapDrawable) {
                AsyncBitmapDrawable asyncDrawable = (AsyncBitmapDrawable) drawable;
                Request temp = asyncDrawable.getBindedRequest();
                if (temp instanceof LocalImageRequest) {
                    return (LocalImageRequest) temp;
                }
            }
        }
        return null;
    }

    public int getImageWidth() {
        return mImageWidth;
    }

    public int getImageHeight() {
        return mImageHeight;
    }

    @Override
    public String getThresholdType() {
        return THRESHOLD_TYPE;
    }
}
