/*
 * Stand-in for the missing part of the app's fork of Universal Image Loader
 * (com.calbero.universalimageloader): hands the work on to the served Universal Image Loader 1.9.5
 * (com.nostra13.universalimageloader).
 */
package com.calbero.universalimageloader.core.download;

import android.content.Context;

/** Reads http(s), file, content, assets and drawable URIs. */
public class BaseImageDownloader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader
        implements ImageDownloader {

    public BaseImageDownloader(Context context) {
        super(context);
    }
}
