package com.duowan.mobile.mediaproxy.glvideo;

import android.content.Context;

import com.duowan.mobile.mediaproxy.YVideoView;

/**
 * Stand-in for the media SDK's GLES 2.0 render view (its renderer is not here).
 */
public class YGLVideoView extends YVideoView {

    public YGLVideoView(Context context) {
        super(context);
    }

    @Override
    public ViewType getViewType() {
        return ViewType.GLSoftView;
    }
}
