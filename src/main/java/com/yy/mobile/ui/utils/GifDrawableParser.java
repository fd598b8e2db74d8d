/*
 * Implements DrawableParser by decoding raw bytes into a GifDrawable and optionally starting its
 * animation. A ColorDrawable placeholder is returned when the data is null or decoding fails.
 */
package com.yy.mobile.ui.utils;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.yy.mobile.image.DrawableParser;
import com.yy.mobile.util.log.MLog;

import pl.droidsonroids.gif.GifDrawable;

public class GifDrawableParser implements DrawableParser {

    /**
     * When true, start() is called before the drawable is returned.
     */
    private boolean mAutoStart;

    public GifDrawableParser(boolean autoStart) {
        this.mAutoStart = autoStart;
    }

    @Override
    public Drawable parse(byte[] data) {
        try {
            if (data == null) {
                MLog.error(this, "Gif parse error, data is null.");
                return new ColorDrawable(-1);
            }
            // Any Exception or other Throwable from decoding or start() is logged and falls
            // through to the placeholder, so parse never returns null.
            GifDrawable gifDrawable = new GifDrawable(data);
            if (mAutoStart)gifDrawable.start();
            return gifDrawable;
        }catch (Exception e){
            MLog.error(this, "Gif parse exception.", e);
        }catch (Throwable e){
            MLog.error(this, "Gif parse error.", e);
        }
        return new ColorDrawable(-1);
    }
}
