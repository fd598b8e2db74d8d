package com.duowan.mobile.mediaproxy;

import android.graphics.Bitmap;

import com.duowan.mobile.Constant;
import com.duowan.mobile.utils.VideoSizeUtils;

/**
 * The anchor's camera preview: how it fits its view, the size the video is coded at, and a
 * picture of what it shows.
 */
public interface VideoPreview {

    void setScaleMode(Constant.ScaleMode mode);

    VideoSizeUtils.Size getVideoEncodeSize();

    Bitmap getPreviewScreenshot();
}
