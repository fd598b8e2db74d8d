/*
 * Bitmap helpers for scaling and cropping that hand back the input bitmap unchanged when the
 * arguments leave nothing to do.
 */
package com.yy.mobile.util;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class YYImageUtils {

    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        // Passing true asks for filtered scaling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The part of bitmap inside rect, limited to the bitmap. */
    public static Bitmap createClipBitmap(Bitmap bitmap, Rect rect) {
        if (bitmap == null || rect == null) {
            return bitmap;
        }
        // Works on a copy because intersect shrinks its receiver, which leaves the caller's rect
        // alone. For example, rect (50,40,150,120) on a 100x80 bitmap becomes (50,40,100,80), a
        // 50x40 crop.
        Rect r = new Rect(rect);
        if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }
}
