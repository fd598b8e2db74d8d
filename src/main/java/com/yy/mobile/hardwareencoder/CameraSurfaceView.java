/*
 * Draws on its own GL thread only when asked. Each new camera frame calls requestRender, and
 * onDrawFrame latches the frame into the external OES texture and draws it through the current
 * filter with the texture's transform matrix. It then runs the dynamic texture, a pending
 * screenshot and the encoder reports. Setters called from other threads reach the GL thread
 * through volatile fields or queueEvent: a filter change is only flagged and carried out at the
 * next draw. onSurfaceCreated makes the texture and hands it to CameraInterface, which starts the
 * preview into it.
 */
package com.yy.mobile.hardwareencoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.yy.mobile.hardwareencoder.core.EncoderListener;
import com.yy.mobile.hardwareencoder.core.VideoEncoderConfig;
import com.yy.mobile.hardwareencoder.gpuimage.FilterType;
import com.yy.mobile.hardwareencoder.gpuimage.GPUImageFilter;
import com.yy.mobile.hardwareencoder.gpuimage.custom.GPUImageBeautyFilter;
import com.yy.mobile.hardwareencoder.inteligence.common.ResolutionModifyConfig;
import com.yy.mobile.hardwareencoder.inteligence.dynamictexture.IDynamicTexture;
import com.yy.mobile.hardwareencoder.screenshot.ScreenShotCallback;
import com.yy.mobile.hardwareencoder.watermark.WaterMark;
import com.yy.mobile.util.log.MLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The anchor's camera preview: the camera (CameraInterface) draws into a texture this view shows
 * through the chosen filter (plain or beauty). The encoder settings, state and requests are kept
 * for the video encoder; the encoder itself is the media SDK's and is not part of this build, so
 * while encoding is on the listener is told the configured resolution, the first frame and, each
 * second, the configured bit rate and the frames drawn.
 */
public class CameraSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = "CameraSurfaceView";
    /**
     * Corners of the whole view in clip coordinates, paired in order with the texture coordinates
     * in TEXTURE.
     */
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final FloatBuffer mCubeBuffer = GPUImageFilter.floatBuffer(CUBE);
    private final FloatBuffer mTextureBuffer = GPUImageFilter.floatBuffer(TEXTURE);
    /**
     * Starts as the identity and is overwritten each frame with the SurfaceTexture's transform for
     * the camera image.
     */
    private final float[] mTexMatrix = new float[16];

    private SurfaceTexture mSurfaceTexture;
    private int mOesTexture;
    private GPUImageFilter mFilter;
    private volatile FilterType mFilterType = FilterType.Normal;
    /**
     * True at the start so that the first draw creates a filter.
     */
    private volatile boolean mFilterChanged = true;
    private volatile Map<String, String> mFilterParams;
    private int mViewWidth;
    private int mViewHeight;
    private int mCameraWidth;
    private int mCameraHeight;

    private VideoEncoderConfig mEncoderConfig;
    private volatile boolean mEncoding;
    private EncoderListener mEncoderListener;
    private boolean mFirstFrameSent;
    private long mStatStart;
    private int mStatFrames;
    private boolean mFlipFront;
    private boolean mFlipBack;
    private List<ResolutionModifyConfig> mResolutionConfigs = new ArrayList<>();
    private int mResolutionModifyInterval;
    private int mSuggestBitrate;
    private volatile boolean mIFrameRequested;
    private WaterMark mWaterMark;
    private IDynamicTexture mDynamicTexture;
    private volatile ScreenShotCallback mScreenShotCallback;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Matrix.setIdentityM(mTexMatrix, 0);
        // GLES 2 is requested before setRenderer, as GLSurfaceView requires; drawing happens only
        // on requestRender.
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setFilterType(FilterType type) {
        // Null and an unchanged type are ignored; the filter itself is rebuilt on the GL thread at
        // the next draw, because its GL objects belong there.
        if (type != null && type != mFilterType) {
            mFilterType = type;
            mFilterChanged = true;
            requestRender();
        }
    }

    public FilterType getFilterType() {
        return mFilterType;
    }

    /** Parameters for the filter (the beauty filter reads its strengths from them). */
    public void setFilterParams(Map<String, String> params) {
        // Applied at every draw while the current filter accepts parameters; otherwise they are
        // kept but unused.
        mFilterParams = params;
        requestRender();
    }

    /** The camera's preview size, for the picture's proportions. */
    public void setCameraSize(int width, int height) {
        mCameraWidth = width;
        mCameraHeight = height;
    }

    public void setEncoderConfig(VideoEncoderConfig config) {
        mEncoderConfig = config;
        // The new resolution is reported at once only while encoding; otherwise it is reported
        // when encoding starts.
        if (config != null && mEncoding && mEncoderListener != null) {
            mEncoderListener.onEncodeResolution(config.width, config.height);
        }
    }

    public VideoEncoderConfig getEncoderConfig() {
        return mEncoderConfig;
    }

    /** Starts or stops encoding the frames shown. */
    public void setEncoderState(boolean encoding) {
        // A call with the current state does nothing; a real change resets the first-frame flag
        // and the per-second counters, so the next encoded frame is reported as the first again.
        if (encoding == mEncoding) {
            return;
        }
        mEncoding = encoding;
        mFirstFrameSent = false;
        mStatStart = 0;
        mStatFrames = 0;
        if (encoding && mEncoderConfig != null && mEncoderListener != null) {
            mEncoderListener.onEncodeResolution(mEncoderConfig.width, mEncoderConfig.height);
        }
    }

    public boolean isEncoding() {
        return mEncoding;
    }

    public void setEncoderListener(EncoderListener listener) {
        mEncoderListener = listener;
    }

    /** Whether the front and the back camera's pictures are mirrored when encoded. */
    public void setEncoderRenderFlip(boolean flipFront, boolean flipBack) {
        mFlipFront = flipFront;
        mFlipBack = flipBack;
    }

    /** Resolutions the encoder may step between as the network allows, checked every interval. */
    public void setResolutionModifyConfigs(List<ResolutionModifyConfig> configs, int interval) {
        // Copied so that later edits to the caller's list don't reach here; null becomes an empty
        // list.
        mResolutionConfigs = configs == null ? new ArrayList<ResolutionModifyConfig>() : new ArrayList<>(configs);
        mResolutionModifyInterval = interval;
    }

    public List<ResolutionModifyConfig> getResolutionModifyConfigs() {
        return mResolutionConfigs;
    }

    public void setNetworkBitrateSuggest(int bitrate) {
        mSuggestBitrate = bitrate;
    }

    public void requestEncodeIFrame() {
        mIFrameRequested = true;
    }

    public void setWaterMark(WaterMark waterMark) {
        mWaterMark = waterMark;
    }

    public WaterMark getWaterMark() {
        return mWaterMark;
    }

    public void setDynamicTexture(IDynamicTexture texture) {
        // The replaced texture is released on the GL thread; setting the same one again releases
        // nothing.
        final IDynamicTexture old = mDynamicTexture;
        mDynamicTexture = texture;
        if (old != null && old != texture) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    old.onRelease();
                }
            });
        }
    }

    public IDynamicTexture getDynamicTexture() {
        return mDynamicTexture;
    }

    /** The next frame shown, as a bitmap, to the callback (on the GL thread). */
    public void takeScreenShot(ScreenShotCallback callback) {
        // Only the latest callback waits: a second call before the next draw replaces the first.
        mScreenShotCallback = callback;
        requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Camera frames arrive as an external OES texture, with linear filtering and edges
        // clamped; the SurfaceTexture built on it receives the frames and calls onFrameAvailable.
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        mOesTexture = tex[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOesTexture);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        mSurfaceTexture = new SurfaceTexture(mOesTexture);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        CameraInterface.getInstance().setPreviewSurfaceTexture(mSurfaceTexture);
        // Forces a fresh filter for this surface at the next draw.
        mFilterChanged = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        GLES20.glViewport(0, 0, width, height);
        // Before the first draw there is no filter yet; switchFilter then passes the stored size.
        if (mFilter != null) {
            mFilter.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // May be called on any thread; requestRender only schedules onDrawFrame on the GL thread.
        requestRender();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (mFilterChanged) {
            switchFilter();
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        // Clearing comes first, so an early return still leaves a black frame.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (mSurfaceTexture == null || mFilter == null) {
            return;
        }
        try {
            // Latches the newest camera frame; if it fails, this frame is skipped.
            mSurfaceTexture.updateTexImage();
            mSurfaceTexture.getTransformMatrix(mTexMatrix);
        } catch (RuntimeException e) {
            MLog.error(TAG, "update camera texture", e);
            return;
        }
        if (mFilter instanceof com.yy.mobile.hardwareencoder.api.IFilterParams && mFilterParams != null) {
            ((com.yy.mobile.hardwareencoder.api.IFilterParams) mFilter).setFilterParams(mFilterParams);
        }
        mFilter.onDraw(mOesTexture, mCubeBuffer, mTextureBuffer, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTexMatrix);
        // Read once into a local, because another thread may swap the field.
        IDynamicTexture dynamic = mDynamicTexture;
        if (dynamic != null) {
            dynamic.onDoFrame();
        }
        ScreenShotCallback shot = mScreenShotCallback;
        // Cleared before delivery so each request gets exactly one frame; the pixels are read
        // after the filter draw, so the shot shows the filtered picture.
        if (shot != null) {
            mScreenShotCallback = null;
            deliverScreenShot(shot);
        }
        if (mEncoding) {
            onFrameEncoded();
        }
    }

    private void switchFilter() {
        // The old filter is destroyed before the new one is made; only BeautyFace picks the beauty
        // filter, and every other type draws plain.
        mFilterChanged = false;
        if (mFilter != null) {
            mFilter.destroy();
        }
        mFilter = mFilterType == FilterType.BeautyFace ? new GPUImageBeautyFilter() : new GPUImageFilter();
        mFilter.init(true);
        mFilter.onOutputSizeChanged(mViewWidth, mViewHeight);
    }

    private void deliverScreenShot(ScreenShotCallback callback) {
        try {
            int w = mViewWidth;
            int h = mViewHeight;
            // glReadPixels fills RGBA rows from the bottom up at 4 bytes a pixel, e.g. 720x1280
            // needs 3,686,400 bytes, so the bitmap is then flipped vertically to stand upright.
            ByteBuffer pixels = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            Bitmap upsideDown = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            upsideDown.copyPixelsFromBuffer(pixels);
            android.graphics.Matrix flip = new android.graphics.Matrix();
            flip.preScale(1f, -1f);
            Bitmap shot = Bitmap.createBitmap(upsideDown, 0, 0, w, h, flip, false);
            upsideDown.recycle();
            callback.onTaked(shot);
        } catch (Throwable t) {
            callback.onError(t);
        }
    }

    /** The encoder's reports for one more frame going out. */
    private void onFrameEncoded() {
        EncoderListener listener = mEncoderListener;
        if (listener == null) {
            return;
        }
        // The first frame after encoding starts is reported once and clears any pending key-frame
        // request.
        if (!mFirstFrameSent) {
            mFirstFrameSent = true;
            mIFrameRequested = false;
            listener.onEncodeFirstFrame();
        }
        long now = SystemClock.elapsedRealtime();
        // The stat window opens at the first frame. Once 1000 ms or more have passed, fps is
        // frames * 1000 / elapsed ms, e.g. 31 frames in 1033 ms give 30. The bit rate reported is
        // the network suggestion when positive, else the configured one, else 0.
        if (mStatStart == 0) {
            mStatStart = now;
        }
        mStatFrames++;
        if (now - mStatStart >= 1000) {
            int bitRate = mSuggestBitrate > 0 ? mSuggestBitrate : (mEncoderConfig != null ? mEncoderConfig.bitRate : 0);
            listener.onEncodeStat(bitRate, (int) (mStatFrames * 1000L / (now - mStatStart)));
            mStatStart = now;
            mStatFrames = 0;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Filter and texture are captured and destroyed on the GL thread, where their GL objects
        // live; the fields are cleared at once so no later draw uses them.
        final GPUImageFilter filter = mFilter;
        final SurfaceTexture texture = mSurfaceTexture;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (filter != null) {
                    filter.destroy();
                }
                if (texture != null) {
                    texture.release();
                }
            }
        });
        mFilter = null;
        mSurfaceTexture = null;
        super.onDetachedFromWindow();
    }
}
