package com.yy.mobile.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.yy.mobile.http.Request;

import java.lang.ref.WeakReference;

/**
 * The placeholder a view shows while its image loads; it remembers the loading request, which is
 * how a request finds out that its view has been given another image meanwhile.
 */
public class AsyncBitmapDrawable extends BitmapDrawable {

    private final WeakReference<Request> mRequestReference;

    public AsyncBitmapDrawable(Resources res, Bitmap bitmap, Request request) {
        super(res, bitmap);
        mRequestReference = new WeakReference<Request>(request);
    }

    public Request getBindedRequest() {
        return mRequestReference.get();
    }
}
