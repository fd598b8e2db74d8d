/*
 * Stand-in for the missing part of the app's fork of Universal Image Loader
 * (com.calbero.universalimageloader): its obfuscated build's names, handing on to the stand-in.
 */
package com.calbero.universalimageloader.core.b;

import com.calbero.universalimageloader.core.display.RoundedBitmapDisplayer;

/** RoundedBitmapDisplayer. */
public class e extends RoundedBitmapDisplayer {

    public e(int roundPixels) {
        super(roundPixels);
    }
}
