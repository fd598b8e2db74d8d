/*
 * Stand-in for the missing part of the app's fork of Universal Image Loader
 * (com.calbero.universalimageloader): hands the work on to the served Universal Image Loader 1.9.5
 * (com.nostra13.universalimageloader).
 */
package com.calbero.universalimageloader.core.assist;

/** Where a displayed image came from. */
public enum LoadedFrom {
    NETWORK, DISC_CACHE, MEMORY_CACHE
}
