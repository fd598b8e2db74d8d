/*
 * Scales a TextureView so that a picture of a given size keeps its aspect inside a surface of a
 * given size, with no rotation. The setters only store values. The scale is recomputed on the UI
 * thread when adjustScale is called or when the view's own size changes.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.view.TextureView;

import com.zalsaza.live.YCConstant;

public class YCVideoPreview extends TextureView {

    YCConstant.ScaleMode mScaleMode = YCConstant.ScaleMode.AspectFit;
    int mPicWidth = 0;
    int mPicHeight = 0;

    int mSurfaceWidth = 0;
    int mSurfaceHeight = 0;

    public YCVideoPreview(Context context) {
        super(context);
    }

    /**
     * Does not rescale on its own; call adjustScale afterwards so the change shows before the next
     * resize.
     */
    public void setPicSize(int width, int height)
    {
        mPicWidth = width;
        mPicHeight = height;
    }

    public void setSurfaceSize(int width, int height)
    {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    public void setScaleMode(YCConstant.ScaleMode scaleMode)
    {
        mScaleMode = scaleMode;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        adjustScale();
    }


    public void adjustScale()
    {
        this.post(new Runnable() {
            @Override
            public void run() {
                // Nothing happens until all four sizes are positive. Example: a 640x480 picture
                // (1.333) in a 1920x1080 surface (1.778) gives scaleY 1 and scaleX 0.75 under
                // AspectFit, and scaleX 1 and scaleY 1.333 under ClipToBounds.
                if (mPicHeight > 0 && mPicWidth > 0 && mSurfaceWidth > 0 && mSurfaceHeight > 0) {

                    double picRate = mPicWidth * 1.0  / mPicHeight;
                    double viewRate = mSurfaceWidth * 1.0 / mSurfaceHeight;

                    float scaleX = 1.0f;
                    float scaleY = 1.0f;

                    if (mScaleMode == YCConstant.ScaleMode.AspectFit) {

                        if (picRate > viewRate) {
                            scaleX = 1.0f;
                            scaleY = (float) (viewRate / picRate);
                        } else {
                            scaleY = 1.0f;
                            scaleX = (float) (picRate / viewRate);
                        }

                    } else if (mScaleMode == YCConstant.ScaleMode.ClipToBounds) {
                        if (picRate > viewRate) {
                            scaleY = 1.0f;
                            scaleX = (float) (picRate / viewRate);
                        } else {
                            scaleX = 1.0f;
                            scaleY = (float) (viewRate / picRate);
                        }
                    }


                    setScaleX(scaleX);
                    setScaleY(scaleY);

                }
            }
        });

    }


}
