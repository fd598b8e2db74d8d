package com.yy.mobile.image;

import android.graphics.drawable.Drawable;

/**
 * Makes a drawable (e.g. an animated GIF) out of downloaded bytes.
 */
public interface DrawableParser {

    Drawable parse(byte[] data);
}
