/*
 * Stand-in for the missing part of the app's fork of Universal Image Loader
 * (com.calbero.universalimageloader): its obfuscated build's names, handing on to the stand-in.
 */
package com.calbero.universalimageloader.core.assist;

/** ImageLoadingListener. */
public interface b_2 extends ImageLoadingListener {
}
