/*
 * Stand-in for the missing part of the app's fork of Universal Image Loader
 * (com.calbero.universalimageloader): hands the work on to the served Universal Image Loader 1.9.5
 * (com.nostra13.universalimageloader).
 */
package com.calbero.universalimageloader.core.download;

/** Gives the stream of an image URI; the served loader's interface, with its Scheme. */
public interface ImageDownloader extends com.nostra13.universalimageloader.core.download.ImageDownloader {
}
