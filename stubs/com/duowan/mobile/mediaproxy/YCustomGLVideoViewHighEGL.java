package com.duowan.mobile.mediaproxy;

import android.content.Context;

/**
 * Stand-in for the media SDK's YCustomGLVideoViewHighEGL (its renderer is not here): a YVideoView of type GLSoftView.
 */
public class YCustomGLVideoViewHighEGL extends YVideoView {

    public YCustomGLVideoViewHighEGL(Context context) {
        super(context);
    }

    @Override
    public ViewType getViewType() {
        return ViewType.GLSoftView;
    }
}
