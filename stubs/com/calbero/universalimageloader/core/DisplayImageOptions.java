/*
 * Stand-in for the missing part of the app's fork of Universal Image Loader
 * (com.calbero.universalimageloader): hands the work on to the served Universal Image Loader 1.9.5
 * (com.nostra13.universalimageloader).
 */
package com.calbero.universalimageloader.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.calbero.universalimageloader.core.assist.ImageScaleType;
import com.calbero.universalimageloader.core.assist.LoadedFrom;
import com.calbero.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Options of one display call: the served loader's options, plus the fork's disc cache folder
 * (relative to the configured disc cache) where these images are kept. The one-letter names are
 * those of the obfuscated build some callers were written against (d is these options, e their
 * builder).
 */
public class DisplayImageOptions {

    private final com.nostra13.universalimageloader.core.DisplayImageOptions options;
    private final String discCacheDir;

    DisplayImageOptions(Builder builder) {
        this.options = builder.builder.build();
        this.discCacheDir = builder.discCacheDir;
    }

    public static DisplayImageOptions createSimple() {
        return new Builder().build();
    }

    public String getDiscCacheDir() {
        return discCacheDir;
    }

    com.nostra13.universalimageloader.core.DisplayImageOptions getOptions() {
        return options;
    }

    public static class Builder {
        private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        private String discCacheDir;

        public Builder showStubImage(int imageRes) {
            builder.showImageOnLoading(imageRes);
            return this;
        }

        public Builder showImageForEmptyUri(int imageRes) {
            builder.showImageForEmptyUri(imageRes);
            return this;
        }

        public Builder showImageOnFail(int imageRes) {
            builder.showImageOnFail(imageRes);
            return this;
        }

        public Builder cacheInMemory(boolean cacheInMemory) {
            builder.cacheInMemory(cacheInMemory);
            return this;
        }

        public Builder cacheOnDisc(boolean cacheOnDisc) {
            builder.cacheOnDisk(cacheOnDisc);
            return this;
        }

        public Builder imageScaleType(ImageScaleType imageScaleType) {
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.valueOf(imageScaleType.name()));
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
            builder.bitmapConfig(bitmapConfig);
            return this;
        }

        public Builder displayer(final BitmapDisplayer displayer) {
            builder.displayer(new com.nostra13.universalimageloader.core.display.BitmapDisplayer() {
                @Override
                public void display(Bitmap bitmap, ImageAware imageAware,
                                    com.nostra13.universalimageloader.core.assist.LoadedFrom loadedFrom) {
                    View view = imageAware.getWrappedView();
                    if (view instanceof ImageView) {
                        displayer.display(bitmap, (ImageView) view, LoadedFrom.valueOf(loadedFrom.name()));
                    } else {
                        imageAware.setImageBitmap(bitmap);
                    }
                }
            });
            return this;
        }

        /** Keeps these images in this folder, relative to the configured disc cache folder. */
        public Builder setDiscCacheDir(String discCacheDir) {
            this.discCacheDir = discCacheDir;
            return this;
        }

        public DisplayImageOptions build() {
            return new d(this);
        }

        public Builder a(int imageRes) {
            return showStubImage(imageRes);
        }

        public Builder b(int imageRes) {
            return showImageForEmptyUri(imageRes);
        }

        public Builder c(int imageRes) {
            return showImageOnFail(imageRes);
        }

        public Builder a(boolean cacheInMemory) {
            return cacheInMemory(cacheInMemory);
        }

        public Builder b(boolean cacheOnDisc) {
            return cacheOnDisc(cacheOnDisc);
        }

        /** Keeps the images on disc too. */
        public Builder a() {
            return cacheOnDisc(true);
        }

        public Builder a(String discCacheDir) {
            return setDiscCacheDir(discCacheDir);
        }

        public Builder a(BitmapDisplayer displayer) {
            return displayer(displayer);
        }

        public d b() {
            return (d) build();
        }
    }
}
