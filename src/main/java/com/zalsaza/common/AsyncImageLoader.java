/*
 * Loads bitmaps from file paths on background threads and keeps them in a cache of soft references
 * keyed by path. A cache hit returns the bitmap at once. A miss returns null, decodes the file on
 * a new thread, stores the result and passes it to the callback through a Handler.
 */
package com.zalsaza.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AsyncImageLoader {
    /**
     * Soft references let the garbage collector reclaim bitmaps when memory runs low. A cleared
     * entry counts as a miss and is loaded again.
     */
    private  HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();


    public  Bitmap loadBitmapByPath(final String imagePath, final ImageCallback imageCallback){
        synchronized (imageCache) {
            if(imageCache.containsKey(imagePath)) {
                SoftReference<Bitmap> softReference = imageCache.get(imagePath);
                Bitmap bitmap = softReference.get();
                if(bitmap != null) {
                    return bitmap;
                }
            }
        }
        // The no-argument Handler is bound to the calling thread's Looper, so imageLoaded runs on
        // that thread. That thread must have a Looper.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                imageCallback.imageLoaded((Bitmap) message.obj, imagePath);
            }
        };
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                // The worker thread writes to the cache while holding its lock, as callers do
                // when reading. A failed decode caches and delivers a null bitmap.
                synchronized (imageCache) {
                    imageCache.put(imagePath, new SoftReference<Bitmap>(bitmap));
                }
                Message message = handler.obtainMessage(0, bitmap);
                handler.sendMessage(message);
            }
        }.start();
        // Null means the image will arrive later through the callback. Concurrent misses for one
        // path each start their own decode.
        return null;
    }
    public interface ImageCallback {
        public void imageLoaded(Bitmap imageBitmap, String imagePath);
    }
}
