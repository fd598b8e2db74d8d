package com.zalsaza.api.videorecord;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.zalsaza.mediarecord.VideoRecordOnDraw;

/**
 * Stand-in for the media SDK's camera recording view (its GL renderer is not here): a GL surface
 * that keeps the draw listener it is given and draws nothing.
 */
public class VideoGLSurfaceView extends GLSurfaceView {

    private VideoRecordOnDraw onDraw;

    public VideoGLSurfaceView(Context context) {
        super(context);
    }

    public VideoGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoRecordOnDraw(VideoRecordOnDraw listener) {
        onDraw = listener;
    }
}
