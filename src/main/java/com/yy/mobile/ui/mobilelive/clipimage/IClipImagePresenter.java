/*
 * Presenter contract that sets clip parameters and the view, loads an image path into the view and
 * returns the clipped Bitmap.
 */
package com.yy.mobile.ui.mobilelive.clipimage;

import android.graphics.Bitmap;

public interface IClipImagePresenter {

    void initClipParaInfo(ClipParaInfo paraInfo);

    void setClipImageView(ClipImageView imageView);

    void setClipImageViewBitmapPath(String path);

    Bitmap getClipBitmap();

}
