/*
 * Stand-in for SimpleCropView (com.isseiaoki.simplecropview): an ImageView that loads an image, rotates it, and crops the centred square frame of it to a file.
 */
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback extends Callback {
    void onSuccess(Bitmap cropped);
}
