/*
 * Stand-in for the missing part of the app's fork of Universal Image Loader
 * (com.calbero.universalimageloader): hands the work on to the served Universal Image Loader 1.9.5
 * (com.nostra13.universalimageloader).
 */
package com.calbero.universalimageloader.cache.disc;

import java.io.File;

/** Removes cached image files that have not been written for a week from a cache folder and its sub-folders. */
public class DiscCacheClear {

    private static final long MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000;

    private final File cacheDir;

    public DiscCacheClear(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void clearCache() {
        clear(cacheDir, System.currentTimeMillis() - MAX_AGE_MS);
    }

    private static void clear(File dir, long oldest) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clear(file, oldest);
            } else if (file.lastModified() < oldest) {
                file.delete();
            }
        }
    }
}
