/*
 * Callbacks the verification core uses to show an image-code dialog or close it.
 */
package com.garvato.core.verification;

import android.graphics.Bitmap;

import com.garvato.core.ICoreClient;

public interface IVerificationClient extends ICoreClient {
    void showVerityDialog(int type, Bitmap bitmap);

    void dismissDialog();
}
