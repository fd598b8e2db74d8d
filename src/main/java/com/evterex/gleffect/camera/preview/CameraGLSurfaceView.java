/*
 * Shows a camera preview in a GLSurfaceView that draws only on request. Camera frames land in a
 * SurfaceTexture, and each onFrameAvailable call requests one draw. onDrawFrame runs a small state
 * machine. State 0 opens the camera, builds a frame buffer at the preview size and initializes the
 * native effects on its texture, then switches to 1. State 1 latches each frame and renders it to
 * the screen. onPause calls setState(2) to release everything, and onResume restarts through state
 * 0.
 */
package com.evterex.gleffect.camera.preview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Pair;

import com.evterex.gleffect.GLEffectNative;
import com.evterex.gleffect.camera.CameraController;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraGLSurfaceView extends GLSurfaceView implements
        SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {
    
	// 图像的传输
	private SurfaceTexture surfaceTexture;

    /**
     * Rebuilt in onSurfaceChanged at the surface size; state 1 draws through it.
     */
    private ScreenRenderer frameRenderer;
	/**
	 * Sized to the camera preview, not the view, and rebuilt on every pass through state 0.
	 */
	private CameraFrameBuffer frameBuffer;

    private OnDataReceiveListener dataListener;
    private OnSurfaceSizeListener surfaceListener;

    /**
     * Checked on every state 1 frame to decide whether dataListener is called.
     */
    private boolean needData = false;
    
    private CameraController camera = new CameraController();
	private CameraController.OnConfigCameraListener cameraConfigListener;
    
    public void setOnDataReceiveListener(OnDataReceiveListener l) {
        dataListener = l;
    }

    public void setOnConfigCameraListener(CameraController.OnConfigCameraListener l) {
        cameraConfigListener = l;
    }

    public void setOnSurfaceListener(OnSurfaceSizeListener l) {
        surfaceListener = l;
    }

    public void setNeedData(boolean b) {
        needData = b;
    }
    
    public CameraGLSurfaceView(Context context) {
        this(context, null);
    }

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureView();
    }
    
    public boolean getBackFront() {
        return camera.getBackFront();
    }
    
    public int getCameraNumber(){
    	return camera.getCameraNumber();
    }
    
    public Pair<Integer, Integer> getPreviewSize() {
        return camera.getPreviewSize();
    }

    /**
     * Passed to the controller on every pass through state 0; nothing in this class changes it
     * from -1.
     */
    private int cameraId = -1;

    /**
     * Holds the preview size read in state 0, not the surface size.
     */
    private int width, height;
    
    /**
     * -1 means nothing started, 0 means start on the next draw, 1 means streaming, and 2 means
     * released.
     */
    private int state = -1;
    private int previousState = -1;

    /**
     * 
     * @param status
     *            2 releases the camera and the surfaceTexture; any other value requests a render
     */
    public void setState(int status) {
        previousState = state;
        state = status;
        
        // The SurfaceTexture is nulled so the next state 0 creates a new one, and the native
        // effects are cleared along with the camera.
        if (state == 2) {
            camera.release();
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            
            GLEffectNative.clear();
        } else {
        	// Camera start-up and frame handling happen inside onDrawFrame, so any state other
        	// than 2 needs a draw to take effect.
        	requestRender();
        }
    }

    public interface OnDataReceiveListener {
        public abstract void onDataReceived();
    }
    
    public interface OnSurfaceSizeListener {
        public abstract void onSizeChanged(int width, int height);
    }

    private void configureView() {
        // The GLES 2 version must be set before setRenderer. WHEN_DIRTY makes draws happen only
        // through requestRender, which is called from setState and onFrameAvailable.
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig cfg) {
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        frameRenderer = new ScreenRenderer(width, height);
        if (surfaceListener != null) {
        	surfaceListener.onSizeChanged(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
    	
    	// State 2 also matches neither branch below, so it draws only black.
    	if (state == -1)
    		return;

        if (state == 0) { // start camera and prepare buffer

            if (surfaceTexture == null) {
                surfaceTexture = new SurfaceTexture(10);
                // Each new camera frame then schedules a draw.
                surfaceTexture.setOnFrameAvailableListener(this);
            }

            camera.setCameraId(cameraId);

            //  if not opened
            if (!camera.isOpened()) {
                // The camera is opened only if it is not already open, so a repeated state 0 does
                // not reopen it.
                camera.open(surfaceTexture, cameraConfigListener);
            }

            // The size is read after open, so a 1280x720 preview gives a 1280x720 frame buffer
            // whatever the view size.
            Pair<Integer, Integer> size = getPreviewSize();
            width = size.first;
            height = size.second;

            frameBuffer = new CameraFrameBuffer(width, height);
            GLEffectNative.init(frameBuffer.getTextureId(), width, height);
            // Later frame-available draws take the streaming branch.
            state = 1;

        } else if (state == 1) {

            // Latches the newest camera frame. The matrix read next belongs to that frame.
            surfaceTexture.updateTexImage();
            float[] mat = new float[16];
            surfaceTexture.getTransformMatrix(mat);
            frameBuffer.setTransformMatrix(mat);

            // if you want data
            if (needData && dataListener != null) {
                // Runs before the frame buffer renders this frame.
                dataListener.onDataReceived();
            }

            frameBuffer.render();
            frameRenderer.draw(frameBuffer.getTextureId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a paused view restarts; a view still at -1 stays idle.
        if (state == 2) {
            setState(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setState(2);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Each call schedules one draw, which consumes the frame in state 1.
        requestRender();
    }
}
