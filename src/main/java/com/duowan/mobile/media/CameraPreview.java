/*
 * Camera preview surface that restarts the preview whenever its surface changes and sizes itself
 * to the video aspect ratio. surfaceChanged stops any running preview, points the camera at this
 * holder and starts it. If a callback was given it posts PreviewReadyTask to the main thread, and
 * it then calls cameraWrap.setPreviewCallback. Afterwards it takes the ratio from cameraWrap's
 * VIDEO_WIDTH and VIDEO_HEIGHT and asks for a new layout when that ratio changed. onMeasure
 * applies the ratio, and surfaceDestroyed stops the preview.
 */
package com.duowan.mobile.media;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.duowan.mobile.utils.LogUtil;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * A main-looper handler shared by all instances, used to move work from surface callbacks onto
	 * the UI thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private CameraWrap cameraWrap;
	private float previewRatio;
	
	private SurfaceHolder holder;
	private Camera camera;
	
	public boolean previewStarted = false;
	public boolean released = false;
	CameraWrap.CameraWrapCallback callback = null;
	public CameraPreview(Context context, Camera camera, CameraWrap.CameraWrapCallback callback, CameraWrap cameraWrap) {
		super(context);
		LogUtil.info(this, "CameraPreview create");
		
		this.camera = camera;
		holder = getHolder();
	    holder.addCallback(this);
	    // The push-buffer type is needed for camera preview on older Android versions; newer
	    // versions set it automatically.
	    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	    this.callback = callback;
	    this.cameraWrap = cameraWrap;
	    LogUtil.info(this, "CamearaPreview create done");
	}
	
	@Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		LogUtil.info(this, "SurfaceChanged");
		if (this.holder != holder)
			LogUtil.info(this, "Not the same holder");

		if (this.holder.getSurface() == null) {
			LogUtil.info(this, "Get surface failed");
	        return;
	    }

		try {
			// 确保之后的操作在没有预览的时候执行
	        camera.stopPreview();
	    } catch (Exception e) {
	    	LogUtil.info(this, "1");
	    	// can't stop::
	    }

		// Any failure while attaching or starting leaves previewStarted false, and the ratio
		// update below still runs.
		try {
	        camera.setPreviewDisplay(this.holder);
	        camera.startPreview();
	        previewStarted = true;
		    if (callback != null) {
		    	// need on main thread
		    	handler.post(new PreviewReadyTask(this));
		    }
		    cameraWrap.setPreviewCallback();
	    } catch (Exception e) {
	    	previewStarted = false;
	        e.printStackTrace();
	        if (callback != null) {
		    	CameraWrap.CameraWrapCallback failedCallback = callback;
	        }
	    }

		float ar = (float)cameraWrap.VIDEO_WIDTH/(float)cameraWrap.VIDEO_HEIGHT;
		// Layout is requested only when the ratio differs, so an unchanged surface change causes
		// no new measure pass.
		if (previewRatio != ar) {
			previewRatio = ar;
			requestLayout();
			invalidate();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtil.info(this, "SurfaceDestoryed");
		LogUtil.info(this, "Destory Done");
		if(camera != null)
	    	camera.stopPreview();
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtil.info(this, "surface created");
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		LogUtil.info(this, "onMeasure");
		// The ratio stays 0 until the first surfaceChanged, so the default measure is used until
		// then.
		if (previewRatio == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		
		int w = View.MeasureSpec.getSize(widthMeasureSpec);
		int h = View.MeasureSpec.getSize(heightMeasureSpec);
		if (w <= 0 || h <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		
		float ar = (float)w/(float)h;
		// Grows one side to match the ratio: offered 1080x1920 with a 4:3 ratio gives 0.5625 <
		// 1.333, so width becomes 1920 * 1.333 = 2560 and the view measures 2560x1920, larger than
		// offered.
		if (ar > previewRatio) {
			h = (int)(w/previewRatio);
		} else if (ar < previewRatio) {
			w = (int)(h*previewRatio);
		}
		
		
		Log.i("VideoPreview", "ar " + previewRatio + " setting size: " + w + "x" + h);
		setMeasuredDimension(w, h);
		
		
	}
}
