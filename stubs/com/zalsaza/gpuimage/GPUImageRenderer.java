package com.zalsaza.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the media SDK's gpuimage renderer (no GL here): it keeps the filter it renders with
 * and renders nothing.
 */
public class GPUImageRenderer {

    private GPUImageFilter filter;

    public GPUImageRenderer(GPUImageFilter filter, Context context) {
        this.filter = filter;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** Takes the bitmap as the picture to render, turned half round and flipped. */
    public void setImageBitmapRotate180AndFlip(Bitmap bitmap, boolean recycle) {
    }

    public void deleteImage() {
    }
}
