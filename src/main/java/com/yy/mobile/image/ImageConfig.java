/*
 * Bundles a target decode size, a bitmap pixel format and an optional ImageIntercepter. The static
 * factories pair the preset sizes with RGB_565, except fullARGBImageConfig, which uses ARGB_8888.
 * The Full precision resolves to the screen size each time its width or height is read.
 */
package com.yy.mobile.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.yy.mobile.config.BasicConfig;

/**
 * How an image is decoded: the size it is scaled down to (its precision), its pixel format
 * (transparency) and an optional intercepter that changes the decoded bitmap.
 */
public class ImageConfig {

    /**
     * The preset sizes are compared by identity, so Full is recognized only as that exact
     * instance; new ImagePrecision(0, 0) keeps 0 by 0.
     */
    public static class ImagePrecision {
        public static final ImagePrecision Small = new ImagePrecision(100, 100);
        public static final ImagePrecision Default = new ImagePrecision(300, 300);
        public static final ImagePrecision Big = new ImagePrecision(600, 600);
        /** The screen's size. */
        public static final ImagePrecision Full = new ImagePrecision(0, 0);

        private final int mWidth;
        private final int mHeight;

        public ImagePrecision(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        public int getWidth() {
            // Full reads the display metrics on every call, so the result follows the current
            // screen size.
            return this == Full ? screen().widthPixels : mWidth;
        }

        public int getHeight() {
            return this == Full ? screen().heightPixels : mHeight;
        }

        /**
         * Without an application context, a fixed 720x1280 size is returned.
         */
        private static DisplayMetrics screen() {
            Context c = BasicConfig.getInstance().getAppContext();
            if (c == null) {
                DisplayMetrics m = new DisplayMetrics();
                m.widthPixels = 720;
                m.heightPixels = 1280;
                return m;
            }
            return c.getResources().getDisplayMetrics();
        }
    }

    /**
     * RGB_565 uses 2 bytes per pixel and has no alpha; ARGB_8888 uses 4 bytes per pixel. A 300x300
     * image therefore takes 180,000 or 360,000 bytes.
     */
    public enum ImageTransparency {
        RGB_565(Bitmap.Config.RGB_565),
        ARGB_8888(Bitmap.Config.ARGB_8888);

        private final Bitmap.Config mConfig;

        ImageTransparency(Bitmap.Config config) {
            mConfig = config;
        }

        public Bitmap.Config getBitmapConfig() {
            return mConfig;
        }
    }

    private final ImagePrecision mImagePrecision;
    private final ImageTransparency mImageTransparency;
    private final ImageIntercepter mImageIntercepter;

    /**
     * An explicit size is paired with RGB_565 and no intercepter.
     */
    public ImageConfig(int width, int height) {
        this(new ImagePrecision(width, height), ImageTransparency.RGB_565, null);
    }

    public ImageConfig(ImagePrecision precision, ImageTransparency transparency) {
        this(precision, transparency, null);
    }

    /**
     * None of the arguments are checked, so null may be stored.
     */
    public ImageConfig(ImagePrecision precision, ImageTransparency transparency, ImageIntercepter intercepter) {
        mImagePrecision = precision;
        mImageTransparency = transparency;
        mImageIntercepter = intercepter;
    }

    /**
     * The small, default and big presets give 100, 300 and 600 pixel squares, all in RGB_565.
     */
    public static ImageConfig smallImageConfig() {
        return new ImageConfig(ImagePrecision.Small, ImageTransparency.RGB_565);
    }

    public static ImageConfig defaultImageConfig() {
        return new ImageConfig(ImagePrecision.Default, ImageTransparency.RGB_565);
    }

    public static ImageConfig bigImageConfig() {
        return new ImageConfig(ImagePrecision.Big, ImageTransparency.RGB_565);
    }

    public static ImageConfig fullImageConfig() {
        return new ImageConfig(ImagePrecision.Full, ImageTransparency.RGB_565);
    }

    public static ImageConfig fullARGBImageConfig() {
        return new ImageConfig(ImagePrecision.Full, ImageTransparency.ARGB_8888);
    }

    public ImagePrecision getImagePrecision() {
        return mImagePrecision;
    }

    public ImageTransparency getImageTransparency() {
        return mImageTransparency;
    }

    public ImageIntercepter getImageIntercepter() {
        return mImageIntercepter;
    }
}
