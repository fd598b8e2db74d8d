/*
 * Stand-in for SimpleCropView (com.isseiaoki.simplecropview): an ImageView that loads an image, rotates it, and crops the centred square frame of it to a file.
 */
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback extends Callback {
    void onSuccess(Uri uri);
}
