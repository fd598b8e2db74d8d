/*
 * Stand-in for the missing part of the app's fork of Universal Image Loader
 * (com.calbero.universalimageloader): hands the work on to the served Universal Image Loader 1.9.5
 * (com.nostra13.universalimageloader).
 */
package com.calbero.universalimageloader.cache.disc.impl;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

/** Disc cache without a size limit in the given folder. */
public class UnlimitedDiscCache extends UnlimitedDiskCache {

    private final File cacheDir;
    private final FileNameGenerator fileNameGenerator;

    public UnlimitedDiscCache(File cacheDir, FileNameGenerator fileNameGenerator) {
        super(cacheDir, null, fileNameGenerator);
        this.cacheDir = cacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public FileNameGenerator getFileNameGenerator() {
        return fileNameGenerator;
    }
}
