/*
 * Stand-in for the missing part of the app's fork of Universal Image Loader
 * (com.calbero.universalimageloader): its obfuscated build's names, handing on to the stand-in.
 */
package com.calbero.universalimageloader.core.b;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calbero.universalimageloader.core.assist.LoadedFrom;
import com.calbero.universalimageloader.core.display.BitmapDisplayer;

/** Shows the image as it is. */
public class c implements BitmapDisplayer {

    @Override
    public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom) {
        imageView.setImageBitmap(bitmap);
        return bitmap;
    }
}
