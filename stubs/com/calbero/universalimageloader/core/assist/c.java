/*
 * Stand-in for the missing part of the app's fork of Universal Image Loader
 * (com.calbero.universalimageloader): its obfuscated build's names, handing on to the stand-in.
 */
package com.calbero.universalimageloader.core.assist;

import com.nostra13.universalimageloader.core.assist.ImageSize;

/** ImageSize: the size an image is wanted at. */
public class c {
    private final int width;
    private final int height;

    public c(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The served loader's ImageSize. */
    public ImageSize a() {
        return new ImageSize(width, height);
    }
}
