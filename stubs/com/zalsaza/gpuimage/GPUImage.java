package com.zalsaza.gpuimage;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.zalsaza.camera.utils.CameraInfo;
import com.zalsaza.mediarecord.MediaRecord;
import com.zalsaza.mediarecord.OnRecordDataListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Stand-in for the media SDK's build of gpuimage: the gpuimage 1.x stand-in's camera preview, each
 * drawn frame's texture handed to the media record set. Taking a picture from the GL frame is
 * not done here: no picture is saved and the listener is not called.
 */
public class GPUImage extends jp.co.cyberagent.android.gpuimage.GPUImage {
    private static final FloatBuffer CUBE = floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
    private static final FloatBuffer TEXTURE = floats(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f);

    private GLSurfaceView mGLSurfaceView;
    private volatile MediaRecord mMediaRecord;
    private CameraInfo mCameraInfo;

    public GPUImage(Context context) {
        super(context);
        a(new jp.co.cyberagent.android.gpuimage.cd() {
            @Override
            public void onDrawFrame(int textureId) {
                MediaRecord record = mMediaRecord;
                GLSurfaceView view = mGLSurfaceView;
                if (record != null && view != null && textureId != -1) {
                    record.record(null, textureId, CUBE, TEXTURE, view.getWidth(), view.getHeight());
                }
            }
        });
    }

    @Override
    public void setGLSurfaceView(GLSurfaceView view) {
        mGLSurfaceView = view;
        super.setGLSurfaceView(view);
    }

    public GLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }

    public void setMediaRecord(MediaRecord mediaRecord) {
        mMediaRecord = mediaRecord;
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        mCameraInfo = cameraInfo;
    }

    public void deleteImage() {
        b();
    }

    public void takePictures(String path, int rotation, OnRecordDataListener listener) {
    }

    private static FloatBuffer floats(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
