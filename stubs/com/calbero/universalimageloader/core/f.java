/*
 * Stand-in for the missing part of the app's fork of Universal Image Loader
 * (com.calbero.universalimageloader): its obfuscated build's names, handing on to the stand-in.
 */
package com.calbero.universalimageloader.core;

/** ImageLoader.getInstance. */
public class f {

    public static ImageLoader a() {
        return ImageLoader.getInstance();
    }
}
