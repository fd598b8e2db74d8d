/*
 * Wraps BitmapFactory.decodeResource so that any Throwable, including OutOfMemoryError, is printed
 * and swallowed. The caller receives null instead of an exception.
 */
package com.duowan.lolbox.androidutil;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class DuowanBitmapFactory {

    public static Bitmap decodeResource(Resources res, int id) {
        Bitmap result = null;
        try {
            result = BitmapFactory.decodeResource(res, id);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
