/*
 * Event carrying a picked cover bitmap by weak reference, so receivers must handle it being
 * cleared.
 */
package com.duowan.fanhe.upvideo.event;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

public class CoverSelectedEvent {
    public CoverSelectedEvent(){}
    public WeakReference<Bitmap> bitmapReference;
}
