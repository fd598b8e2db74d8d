package com.zalsaza.mediarecord2;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the recording SDK's camera view (see the media SDK's VideoGLSurfaceView).
 */
public class VideoGLSurfaceView extends com.zalsaza.api.videorecord.VideoGLSurfaceView {

    public VideoGLSurfaceView(Context context) {
        super(context);
    }

    public VideoGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
