/*
 * Turns downloaded bytes into a Drawable through the supplied parser. It wraps the drawable in a
 * DrawableResponse that points back to this request, or records an error response when no drawable
 * is produced. The target ImageView is held weakly. getAttachedImageView gives the view back only
 * while ImageRequest.getBindedRequest still reports this request as the view's binding.
 */
package com.yy.mobile.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.yy.mobile.http.BaseRequest;
import com.yy.mobile.http.Cache;
import com.yy.mobile.http.HttpHeaderParser;
import com.yy.mobile.http.Request;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.Response;
import com.yy.mobile.http.ResponseData;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;

import java.lang.ref.WeakReference;

/**
 * Loads bytes and turns them into a drawable with a DrawableParser (e.g. an animated GIF). The
 * drawable is tagged with the request's key when it is DrawableKeyAble.
 */
public class DrawableRequest extends BaseRequest<DrawableResponse> {

    /**
     * May be null, in which case every response is an error.
     */
    protected final DrawableParser mDrawableParser;
    protected final WeakReference<ImageView> mImageViewReference;

    public DrawableRequest(Cache cache, String url, ResponseListener<DrawableResponse> successListener,
                           ResponseErrorListener errorListener, DrawableParser drawableParser, ImageView imageView) {
        super(cache, url, successListener, errorListener);
        mDrawableParser = drawableParser;
        // The weak reference lets the view be collected while the request is still pending.
        mImageViewReference = new WeakReference<ImageView>(imageView);
    }

    @Override
    public void parseDataToResponse(ResponseData responseData) {
        // A missing parser, or a parser that returns null, produces an error naming the url, and
        // no cache entry is set.
        Drawable drawable = mDrawableParser == null ? null : mDrawableParser.parse(responseData.data);
        if (drawable == null) {
            mResponse = Response.error(new RequestError("parse drawable failed " + mUrl));
            return;
        }
        if (drawable instanceof DrawableKeyAble) {
            ((DrawableKeyAble) drawable).setKey(getKey());
        }
        DrawableResponse response = new DrawableResponse();
        response.drawable = drawable;
        // The response carries the request so the listener can call getAttachedImageView on it.
        response.request = this;
        mResponse = Response.success(response, HttpHeaderParser.parseCacheHeaders(responseData, mCacheController, this));
    }

    /**
     * Returns null when the view has been collected or has since been bound to a different
     * request. That keeps a late result from being shown in a view now used for another image.
     */
    public ImageView getAttachedImageView() {
        ImageView imageView = mImageViewReference.get();
        return getBindedRequest(imageView) == this ? imageView : null;
    }

    public static Request getBindedRequest(ImageView imageView) {
        return ImageRequest.getBindedRequest(imageView);
    }
}
