/*
 * Stand-in for the missing part of the app's fork of Universal Image Loader
 * (com.calbero.universalimageloader): hands the work on to the served Universal Image Loader 1.9.5
 * (com.nostra13.universalimageloader).
 */
package com.calbero.universalimageloader.core.assist;

import java.io.InputStream;

/** Stream whose skip() really skips, for slow networks. */
public class FlushedInputStream extends com.nostra13.universalimageloader.core.assist.FlushedInputStream {

    public FlushedInputStream(InputStream inputStream) {
        super(inputStream);
    }
}
