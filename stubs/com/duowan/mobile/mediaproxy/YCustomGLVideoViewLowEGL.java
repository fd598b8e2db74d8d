package com.duowan.mobile.mediaproxy;

import android.content.Context;

/**
 * Stand-in for the media SDK's YCustomGLVideoViewLowEGL (its renderer is not here): a YVideoView of type GLSoftView.
 */
public class YCustomGLVideoViewLowEGL extends YVideoView {

    public YCustomGLVideoViewLowEGL(Context context) {
        super(context);
    }

    @Override
    public ViewType getViewType() {
        return ViewType.GLSoftView;
    }
}
