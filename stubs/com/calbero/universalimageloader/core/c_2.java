/*
 * Stand-in for the missing part of the app's fork of Universal Image Loader
 * (com.calbero.universalimageloader): its obfuscated build's names, handing on to the stand-in.
 */
package com.calbero.universalimageloader.core;

import android.graphics.Bitmap;

import com.calbero.universalimageloader.core.display.BitmapDisplayer;

/** DisplayImageOptions, as another obfuscated build names them (its builder is a_2). */
public class c_2 extends DisplayImageOptions {

    /** Options that keep the images in memory and on disc. */
    public static final c_2 c = new a_2().a(true).b(true).a();

    c_2(DisplayImageOptions.Builder builder) {
        super(builder);
    }

    /** getDiscCacheDir. */
    public String n() {
        return getDiscCacheDir();
    }

    public static class a_2 {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        public a_2 a(int imageRes) {
            builder.showStubImage(imageRes);
            return this;
        }

        public a_2 b(int imageRes) {
            builder.showImageForEmptyUri(imageRes);
            return this;
        }

        public a_2 c(int imageRes) {
            builder.showImageOnFail(imageRes);
            return this;
        }

        public a_2 a(boolean cacheInMemory) {
            builder.cacheInMemory(cacheInMemory);
            return this;
        }

        public a_2 b(boolean cacheOnDisc) {
            builder.cacheOnDisc(cacheOnDisc);
            return this;
        }

        public a_2 a(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public a_2 a(BitmapDisplayer displayer) {
            builder.displayer(displayer);
            return this;
        }

        public a_2 a(String discCacheDir) {
            builder.setDiscCacheDir(discCacheDir);
            return this;
        }

        /** build. */
        public c_2 a() {
            return new c_2(builder);
        }
    }
}
