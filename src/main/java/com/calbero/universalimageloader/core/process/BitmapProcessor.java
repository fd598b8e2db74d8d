package com.calbero.universalimageloader.core.process;

import android.graphics.Bitmap;

/**
 * 位图处理定义接口。
 */
public interface BitmapProcessor {
    /**
     * Process image
     *
     * @param bitmap     Original bitmap
     * @return Processed bitmap
     */
    Bitmap process(Bitmap bitmap);
}
