/*
 * Stand-in for the missing part of the app's fork of Universal Image Loader
 * (com.calbero.universalimageloader): its obfuscated build's names, handing on to the stand-in.
 */
package com.calbero.universalimageloader.core;

/** DisplayImageOptions. */
public class d extends DisplayImageOptions {

    /** Options that keep the images in memory and on disc. */
    public static final d c = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).b();

    d(DisplayImageOptions.Builder builder) {
        super(builder);
    }

    /** ImageLoader.getInstance, under the obfuscated build's name some callers use. */
    public static ImageLoader a() {
        return ImageLoader.getInstance();
    }

    /** getDiscCacheDir. */
    public String n() {
        return getDiscCacheDir();
    }
}
