/*
 * Hosts a single video rendering view inside a FrameLayout and picks which kind to build. The
 * choice depends on the decoder mode, the GL ES version cached by GLVersionUtils, the API level,
 * and a static flag set by an EGL probe. That probe runs on a worker thread while the caller waits
 * on the shared locker monitor. Call checkWindowsSurfaceSupport and GLVersionUtils.holdGLVersion
 * before any clearAndCreate method; otherwise the flag stays false, the version stays 0, and
 * selection falls back to YGLVideoView or YVideoView. The layout's size is cached and passed to
 * each new view and to every later size change.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.duowan.mobile.glesunder43.EglCore;
import com.duowan.mobile.glesunder43.WindowSurface;
import com.duowan.mobile.media.H264DecRender;
import com.duowan.mobile.mediaproxy.glutils.tools.GLVersionUtils;
import com.duowan.mobile.mediaproxy.glvideo.YGLVideoView;
import com.duowan.mobile.utils.YLog;
import com.norletix.video.HwCodecConfig;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLSurface;

public class YVideoViewLayout extends FrameLayout {
    private YSpVideoView mVideoView = null;
    /**
     * Last size reported by onSizeChanged; until the first layout pass, a new view is told 64x64.
     */
    private int width = 64, height = 64;
    /**
     * Monitor shared by the probing thread and the caller of testWindowSurfaceCreation, used for
     * the wait/notify handshake.
     */
    static final Object locker = new Object();
    /**
     * Stays false until checkWindowsSurfaceSupport runs; while false, the software GL path never
     * picks a YCustomGLVideoView variant.
     */
    static private boolean mIsWindowSurfaceCreationSupported = false;

    public YVideoViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Placeholder child; it is not a YSpVideoView, so getExistingView skips it, and
        // removeAllViews in any clearAndCreate method discards it.
        addView(new SurfaceView(context));
    }
    
    public YVideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new SurfaceView(context));
    }
    
    public YVideoViewLayout(Context context) {
        super(context);
        addView(new SurfaceView(context));
    }
    
    public static void checkWindowsSurfaceSupport() {

		// Blocks the calling thread for up to 500 ms while the probe runs.
		mIsWindowSurfaceCreationSupported = YVideoViewLayout.testWindowSurfaceCreation();
	}
    
    /*
     * Tests on a separate thread whether a window surface can be created
     * with EGL on this device.
     */
    public static boolean testWindowSurfaceCreation() {

		// Test if it will crash when WindowSurface creation
		AtomicBoolean result = new AtomicBoolean(false);
		TestWindowSurfaceTask task = new TestWindowSurfaceTask(result);
        Thread thread = new Thread(task);
        
    	boolean ret;
        // The worker is started while this thread holds locker, so its notifyAll cannot run until
        // wait releases the lock, and the notification cannot be missed.
        synchronized (locker) {
        	ret = false;
        	try {
        		thread.start();
                // wait at most 500 ms
                locker.wait(500);
            	
				// Read after a notify or a timeout; if the worker has not finished within 500 ms,
				// this usually reads false even if the probe later succeeds.
				ret = result.get();
                
			} catch (Exception e) {
			}
        }
        
        YLog.info("YVideoViewLayout", "testWindowSurfaceCreation: ret:" + ret);
		
		return ret;
    }
    
    /**
     * Probe body: tries to create an EGL window surface and an offscreen surface, stores success
     * in the shared flag, then wakes the waiter.
     */
    private static class TestWindowSurfaceTask implements Runnable {
    	
    	private AtomicBoolean mResult = null;
    	
    	public TestWindowSurfaceTask(AtomicBoolean waiter) {

    		mResult = waiter;
    	}

		@Override
		public void run() {

			if (null != mResult) {
	            try {
	            	mResult.set(false);
	            	
	                EglCore eglCore = new EglCore();
	                SurfaceTexture st = new SurfaceTexture(1);
	                // The Surface wraps a SurfaceTexture that belongs to no window, so the probe
	                // needs no visible view.
	                Surface surface = new Surface(st);
	                
	                EGLSurface envSurface = null;
	                try {
		                // The window surface is created and released at once; only whether
		                // creation throws matters.
		                WindowSurface videoWindowSurface = new WindowSurface(eglCore, surface, false);
		                videoWindowSurface.release();
		                
		                // A 320x240 offscreen surface is then made current and detached, to check
		                // that making a context current also works.
		                envSurface = eglCore.createOffscreenSurface(320, 240);
		                eglCore.makeCurrent(envSurface);
	    				eglCore.makeNothingCurrent();
	
	                    // Reached only when every step above succeeded; any throw leaves the flag
	                    // false.
	                    mResult.set(true);
	                    
	    	        } catch (Throwable e) {
	    	        	mResult.set(false);
	    	        	YLog.error("YVideoViewLayout", "[Render]TestWindowSurfaceTask test surface throwable " + e.getMessage());
	    	        } finally {
	    	        	// envSurface stays null if the window-surface step threw, so only a
	    	        	// surface that was actually created is released.
	    	        	if (null != envSurface) {
	    	        		eglCore.releaseSurface(envSurface);
	    	        	}
	    	        	surface.release();
	                    st.release();
	    	            eglCore.release();
	    	            
	    	            YLog.info("YVideoViewLayout", "[Render]TestWindowSurfaceTask waiter:" + mResult.get());
	    	        }
	                
				} catch (Throwable e) {
					// Catches failures from constructing EglCore or the SurfaceTexture, before the
					// inner finally exists; the flag stays false.
					YLog.error("YVideoViewLayout", "[Render]TestWindowSurfaceTask throwable " + e.getMessage());
				}

	            // Runs after both success and failure, so a failed probe wakes the caller early
	            // instead of making it wait the full 500 ms.
	            synchronized (locker) {
		            /* Notify the waiting thread to continue */
		            locker.notifyAll();
				}
			}
		}
    	
    }
    
    /**
     * clear existing view of the layout and create new one.
     * must call this function on UI thread
     * @param decoderType 1 for hardware decoding, 0 for software decoding
     * @return null if no available preferred view
     */
    public YSpVideoView clearAndCreateNewView(int decoderType) {
        // The old view is detached before it is released.
        removeAllViews();
        
		if (null != mVideoView) {
			mVideoView.release();
		}
		// Codec configuration runs before the choice, because the no-arg variants read
		// HwCodecConfig right after.
		HwCodecConfig.doCodecConfigOnce();
		
		// Example: decoderType 0 with GLES 2.0, API 18 and a passing probe gives HighEGL; API 16
		// or 17 gives LowEGL; a failed probe gives YGLVideoView; no GLES 2.0 gives YVideoView; 1
		// gives YSurfaceVideoView; any other value returns null.
		if (1 == decoderType) { // hw
			mVideoView = new YSurfaceVideoView(getContext());
	        YLog.info(this, "[Render]YVideoViewLayout clearAndCreateNewView: YSurfaceVideoView selected");
		} else if (0 == decoderType && // sw
				GLVersionUtils.isGLES20Supported()) {
			
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
	        		mIsWindowSurfaceCreationSupported) {
	        	
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
	            	
		        	mVideoView = new YCustomGLVideoViewHighEGL(getContext());
		            YLog.info(this, "[Render]YVideoViewLayout clearAndCreateNewView: YCustomGLVideoViewHighEGL selected");
	            } else {
		        	mVideoView = new YCustomGLVideoViewLowEGL(getContext());
		        	YLog.info(this, "[Render]YVideoViewLayout clearAndCreateNewView: YCustomGLVideoView selected");
	            }
	            
	        } else {
	        	
		        mVideoView = new YGLVideoView(getContext());
		        YLog.info(this, "[Render]YVideoViewLayout clearAndCreateNewView: YGLVideoView selected");
	        }
			
		} else if (0 == decoderType) { // sw
			
		    mVideoView = new YVideoView(getContext());
	        YLog.info(this, "[Render]YVideoViewLayout clearAndCreateNewView: YVideoView selected");
		} else {
	        YLog.error(this, "[Render]YVideoViewLayout clearAndCreateNewView: no view selected");
	        // The old view has already been removed and released, so the layout is left empty.
	        return null;
		}

        // The cast assumes every YSpVideoView implementation is an Android View.
        addView((View) mVideoView);
        ((View)mVideoView).setKeepScreenOn(true);
        
        // The cached size is passed here because onSizeChanged does not fire again when the layout
        // size is unchanged.
        mVideoView.onParentSizeChanged(width, height);
        
        return mVideoView;
    }
    
    /**
     * clear existing view of the layout and create new one.
     * must call this function on UI thread
     */
    public YSpVideoView clearAndCreateNewView() {
        removeAllViews();
        
		if (null != mVideoView) {
			mVideoView.release();
		}
		HwCodecConfig.doCodecConfigOnce();
		
		// Hardware is chosen only when both the config flag and decoder availability hold, so this
		// variant never returns null.
		if (HwCodecConfig.isHw264DecodeEnabled() &&
				H264DecRender.IsAvailable()) {
			mVideoView = new YSurfaceVideoView(getContext());
	        YLog.info(this, "[Render]YVideoViewLayout clearAndCreateNewView: YSurfaceVideoView selected");
		} else if (GLVersionUtils.isGLES20Supported()) {
			
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
	        		mIsWindowSurfaceCreationSupported) {
	        	
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
	            	
		        	mVideoView = new YCustomGLVideoViewHighEGL(getContext());
		            YLog.info(this, "[Render]YVideoViewLayout clearAndCreateNewView: YCustomGLVideoViewHighEGL selected");
	            } else {
		        	mVideoView = new YCustomGLVideoViewLowEGL(getContext());
		        	YLog.info(this, "[Render]YVideoViewLayout clearAndCreateNewView: YCustomGLVideoView selected");
	            }
	            
	        } else {
	        	
		        mVideoView = new YGLVideoView(getContext());
		        YLog.info(this, "[Render]YVideoViewLayout clearAndCreateNewView: YGLVideoView selected");
	        }
			
		} else {
		    mVideoView = new YVideoView(getContext());
	        YLog.info(this, "[Render]YVideoViewLayout clearAndCreateNewView: YVideoView selected");
		}

        addView((View) mVideoView);
        ((View)mVideoView).setKeepScreenOn(true);
        
        mVideoView.onParentSizeChanged(width, height);
        
        return mVideoView;
    }
    
    /**
     * get cached video view of the layout, or look it up among the children.
     * returns null if there is none
     */
    public YSpVideoView getExistingView() {
        // Lazily adopts the first YSpVideoView child and caches it, so later calls skip the scan.
        if (null == mVideoView) {
            // find from existing view
            for (int i = 0, count = getChildCount(); i < count; ++i) {
                View child = getChildAt(i);
                if (child instanceof YSpVideoView) {
                    mVideoView = (YSpVideoView)getChildAt(i);
                    YLog.info(this, "[Render]YVideoViewLayout getExistingView mVideoView exist");
                    return mVideoView;
                }
            }
            YLog.info(this, "[Render]YVideoViewLayout getExistingView mVideoView not exist!");
            return null;
        }
        YLog.info(this, "[Render]YVideoViewLayout getExistingView mVideoView exist");
        return mVideoView;
    }

    
    public YSpVideoView clearAndCreateNewViewPreferSurfaceView() {
    	// Same as the no-arg clearAndCreateNewView, whose hardware path already builds a
    	// SurfaceView-based view.
    	return clearAndCreateNewView();
    }
    
    public YSpVideoView clearAndCreateNewViewPreferTextureView() {
        removeAllViews();
        
		if (null != mVideoView) {
			mVideoView.release();
		}
		HwCodecConfig.doCodecConfigOnce();
		
		if (HwCodecConfig.isHw264DecodeEnabled() &&
				H264DecRender.IsAvailable()) {
			
			// Differs from clearAndCreateNewView only here: hardware decoding renders into a
			// YTextureVideoView.
			mVideoView = new YTextureVideoView(getContext());
	        YLog.info(this, "[Render]YSpVideoView: YTextureVideoView selected");
	        
		} else if (GLVersionUtils.isGLES20Supported()) {
			
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
	        		mIsWindowSurfaceCreationSupported) {
	        	
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
	            	
		        	mVideoView = new YCustomGLVideoViewHighEGL(getContext());
		            YLog.info(this, "[Render]YVideoViewLayout clearAndCreateNewView: YCustomGLVideoViewHighEGL selected");
	            } else {
		        	mVideoView = new YCustomGLVideoViewLowEGL(getContext());
		        	YLog.info(this, "[Render]YVideoViewLayout clearAndCreateNewView: YCustomGLVideoView selected");
	            }
	            
	        } else {
		        mVideoView = new YGLVideoView(getContext());
		        YLog.info(this, "[Render]YVideoViewLayout clearAndCreateNewView: YGLVideoView selected");
	        }
	        
		} else {
			
		    mVideoView = new YVideoView(getContext());
	        YLog.info(this, "[Render]YVideoViewLayout clearAndCreateNewView: YVideoView selected");
		}

        addView((View) mVideoView);
        ((View)mVideoView).setKeepScreenOn(true);
        
        mVideoView.onParentSizeChanged(width, height);
        
        return mVideoView;
    }
    
    public YSpVideoView clearAndCreateNewViewPreferSurfaceView(int decoderType) {
    	// Delegates to clearAndCreateNewView(int); returns null for decoder types other than 0 and
    	// 1.
    	return clearAndCreateNewView(decoderType);
    }
    
    /**
     * clear existing view of the layout and create new one.
     * must call this function on UI thread
     * @param decoderType 1 for hardware decoding, 0 for software decoding
     * @return null if no available preferred view
     */
    public YSpVideoView clearAndCreateNewViewPreferTextureView(int decoderType) {
        removeAllViews();
        
		if (null != mVideoView) {
			mVideoView.release();
		}
		HwCodecConfig.doCodecConfigOnce();
		
		if (1 == decoderType) { // hw
			// Hardware mode builds a YTextureVideoView instead of YSurfaceVideoView; the other
			// branches match clearAndCreateNewView(int).
			mVideoView = new YTextureVideoView(getContext());
	        YLog.info(this, "[Render]YSpVideoView: YTextureVideoView selected");
		} else if (0 == decoderType && // sw
				GLVersionUtils.isGLES20Supported()) {
			
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
	        		mIsWindowSurfaceCreationSupported) {
	        	
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
	            	
		        	mVideoView = new YCustomGLVideoViewHighEGL(getContext());
		            YLog.info(this, "[Render]YVideoViewLayout clearAndCreateNewView: YCustomGLVideoViewHighEGL selected");
	            } else {
		        	mVideoView = new YCustomGLVideoViewLowEGL(getContext());
		        	YLog.info(this, "[Render]YVideoViewLayout clearAndCreateNewView: YCustomGLVideoView selected");
	            }
	            
	        } else {
	        	
		        mVideoView = new YGLVideoView(getContext());
		        YLog.info(this, "[Render]YVideoViewLayout clearAndCreateNewView: YGLVideoView selected");
	        }
			
		} else if (0 == decoderType){
			
		    mVideoView = new YVideoView(getContext());
	        YLog.info(this, "[Render]YVideoViewLayout clearAndCreateNewView: YVideoView selected");
		} else {
		    YLog.error(this, "[Render]YVideoViewLayout clearAndCreateNewView: no view selected");
		    return null;
		}

        addView((View) mVideoView);
        ((View)mVideoView).setKeepScreenOn(true);
        
        mVideoView.onParentSizeChanged(width, height);
        
        return mVideoView;
    }
    
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        // The size is stored even when no view exists, so the next clearAndCreate call starts the
        // view at the current size.
        width = w;
        height = h;
        if (null != mVideoView) {
            mVideoView.onParentSizeChanged(width, height);
        }
    }
}
