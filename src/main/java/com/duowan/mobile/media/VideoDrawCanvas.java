/*
 * Renders up to two RGB_565 video frames onto a SurfaceView: id 1 uses the unsuffixed fields and
 * every other id uses the fields ending in 0. A producer first calls CreateByteBuffer to get a
 * direct buffer matching a new bitmap, fills it, then calls DrawCallBackFromJni with a target
 * rectangle and render mode. getRendRect fits the source and destination rectangles,
 * DrawByteBuffer copies the pixels into the bitmap, and DrawBitmap paints both channels. Surface
 * callbacks record the surface size, publish the view and surface through MediaSDK statics and
 * notify the native surfaceChanged; destruction releases both channels.
 */
package com.duowan.mobile.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Process;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.duowan.mobile.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoDrawCanvas extends SurfaceView
		implements SurfaceHolder.Callback {

	/**
	 * Set to true by the first CreateByteBuffer call that allocates, and never cleared.
	 */
	private AtomicBoolean mLegacyDevice = new AtomicBoolean(false);
	
	private Bitmap mBitmap = null;
	private ByteBuffer byteBuffer = null;
	private Rect srcRect = new Rect();
	private Rect dstRect = new Rect();
	
	private Bitmap mBitmap0 = null;
	private ByteBuffer byteBuffer0 = null;
	private Rect srcRect0 = new Rect();
	private Rect dstRect0 = new Rect();
	
	/**
	 * Source frame sizes from the latest CreateBitmap, used by getRendRect for the aspect ratio.
	 */
	private int picW0 = 0;
	private int picH0 = 0;
	private int picW = 0;
	private int picH = 0;
	
	public VideoDrawCanvas(Context context) {
        super(context);
        getHolder().addCallback(this);
        setFocusable(true);
    }

    public VideoDrawCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        setFocusable(true);
    }
    
    /**
     * Channel 1 keeps the given width and height but is moved to the bottom of the surface, e.g.
     * mHeight 1280 with t=0, b=360 gives top 920 and bottom 1280. mHeight comes from
     * surfaceChanged, so before that callback it is 0.
     */
    public void DrawCallBackFromJni(int l, int t, int r, int b, int renderMode, int id) {
    	
    	if(id  == 1)
    	{
    		dstRect.left = l;
    		dstRect.top = mHeight - (b-t);
    		dstRect.right = r;
    		dstRect.bottom = mHeight;
    		
    		getRendRect(1,picW, picH, dstRect.left, dstRect.top, dstRect.right, dstRect.bottom,renderMode );
    	}
    	else
    	{
    		dstRect0.left = l;
    		dstRect0.top = t;
    		dstRect0.right = r;
    		dstRect0.bottom = b;
    		
    		getRendRect(0, picW0, picH0, dstRect0.left, dstRect0.top, dstRect0.right, dstRect0.bottom,renderMode );
    	}
    	
    	DrawByteBuffer(id);
    }
    
    /**
     * Resets the source rectangle to the whole frame and replaces the channel's bitmap; if
     * creation throws, the old bitmap is already recycled and null is returned.
     */
    public Bitmap CreateBitmap(int id, int width, int height)
    {    	
    	if(id == 1){
    		srcRect.left = 0;
    		srcRect.top = 0;
    		srcRect.right = width;
    		srcRect.bottom = height;
    		
    		picW = width;
    		picH = height;

    		// The calling thread's priority is raised only on the first allocation for the
    		// channel.
    		if(mBitmap == null) {
    			try {
    				Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
    			} catch (Exception e) {};
    		}

    		try {
    			Logger.debug(this, "lcy createBitmap width %d, height %d.", width, height);
    			if (mBitmap != null) { mBitmap.recycle(); mBitmap = null; }
    			mBitmap = Bitmap.createBitmap(width, height, Config.RGB_565);
    		} catch(Throwable e) {
    			Logger.error(this, "lcy createBitmap (w %d * h %d) error %s", width, height, e);
    		}
    		
    		return mBitmap;
    	}else{
    		srcRect0.left = 0;
    		srcRect0.top = 0;
    		srcRect0.right = width;
    		srcRect0.bottom = height;
    		
    		picW0 = width;
    		picH0 = height;

    		if(mBitmap0 == null) {
    			try {
    				Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
    			} catch (Exception e) {};
    		}

    		try {
    			Logger.debug(this, "lcy createBitmap width %d, height %d.", width, height);
    			if (mBitmap0 != null) { mBitmap0.recycle(); mBitmap0 = null; }
    			mBitmap0 = Bitmap.createBitmap(width, height, Config.RGB_565);
    		} catch(Throwable e) {
    			Logger.error(this, "lcy createBitmap (w %d * h%d) error %s", width, height, e);
    		}
    		
    		return mBitmap0;
    	}	
    }
    
    /**
     * Width and height of -1 on channel 1 release that channel; no release path exists for other
     * ids here.
     */
    public ByteBuffer CreateByteBuffer(int width, int height, int id) {
    	if (id == 1 && width == -1 && height == -1) {
    		if (mBitmap != null) mBitmap.recycle();
    		mBitmap = null;
    		byteBuffer = null;
    		return null;
    	}

    	mLegacyDevice.set(true);
    	if(id == 1)
    	{
	    	mBitmap = CreateBitmap(id,width, height);
	    	byteBuffer = null;
    		try {
    			Logger.debug(this, "lcy CreateByteBuffer width %d, height %d.", width, height);
    			// Two bytes per pixel matches RGB_565, so copyPixelsFromBuffer can fill the whole
    			// bitmap; on failure null is returned and drawing is skipped.
    			byteBuffer = ByteBuffer.allocateDirect(width * height * 2);
    		} catch(Throwable e) {
    			Logger.error(this, "lcy CreateByteBuffer (w %d * h%d) error %s", width, height, e);
    		}
      		 
    		return byteBuffer;
    	}
    	else
    	{
	    	mBitmap0 = CreateBitmap(id,width, height);
	    	byteBuffer0 = null;
    		try {
    			Logger.debug(this, "lcy CreateByteBuffer width %d, height %d.", width, height);
    			byteBuffer0 = ByteBuffer.allocateDirect(width * height * 2);
    		} catch(Throwable e) {
    			Logger.error(this, "lcy CreateByteBuffer (w %d * h%d) error %s", width, height, e);
    		}
      		 
    		return byteBuffer0;
    	}    	
    }
     
    public boolean legacy() {
		return mLegacyDevice.get();
	}
    
    /**
     * Writes the channel's source rectangle, and in mode 1 also its destination rectangle; in mode
     * 0 the full frame is stretched over the given destination.
     */
    private void getRendRect(int id, int srcW, int srcH, int dstL, int dstT, int dstR, int dstB, int renderMode)
    {
    	int dstLeft = dstL;
    	int dstTop = dstT;
    	int dstRight = dstR;
    	int dstBottom = dstB;
    	
		int left = 0;
		int top = 0;
		int srcWidth = srcW;
		int srcHeight = srcH; 
		
		if(id == 1)
		{
			srcRect.left = left;
	    	srcRect.top = top;
	    	srcRect.right = srcWidth;
	    	srcRect.bottom = srcHeight;
		}
		else
		{
			srcRect0.left = left;
	    	srcRect0.top = top;
	    	srcRect0.right = srcWidth;
	    	srcRect0.bottom = srcHeight;
		}
    	
    	// sdk_render_full_screen = 0,
    	// sdk_render_fit_with_balck = 1,
    	// sdk_render_to_fit = 2,
		
		if(renderMode == 0)
		{
			//system default match_parent	
		}
		else if(renderMode == 2)//fill or crop 
		{
			float dstRatio = (float)(dstRight - dstLeft) / (dstBottom - dstTop);
			float srcRatio = (float)(srcW) / srcH;
			
			// Source is wider than the target, so columns are cropped evenly: 640x480 into 400x400
			// gives deltaSrcWidth 160, deltaSrcX 80 and source columns 80 to 560.
			if(srcRatio >= dstRatio){ 
				int deltaSrcWidth = (int)(srcW - dstRatio * srcH);
				int deltaSrcX = deltaSrcWidth / 2 ;
				
				srcWidth -= deltaSrcX;

				if(id == 1)
				{
					srcRect.left = left + deltaSrcX;
					srcRect.right = srcWidth;
				}
				else
				{
					srcRect0.left = left + deltaSrcX;
					srcRect0.right = srcWidth;
				}
			}
			else
			{
				// Source is taller, so rows are cropped: 480x640 into 400x400 gives deltaSrcHeight
				// 160 and source rows 80 to 560.
				int deltaSrcHeight = (int)(srcH - srcW / dstRatio);
				int deltaSrcY = deltaSrcHeight / 2 ;
				
				srcHeight -= deltaSrcY;

				if(id == 1)
				{
					srcRect.top = top + deltaSrcY;
					srcRect.bottom = srcHeight;
				}
				else
				{
					srcRect0.top = top + deltaSrcY;
					srcRect0.bottom = srcHeight;
				}
			}	
		
		}
		else// fit with black borders
		{
			int dstW = dstRight - dstLeft;
			int dstH = dstBottom - dstTop;
			
			float dstRatio = (float)(dstW) / dstH;
			float srcRatio = (float)(srcW) / srcH;
			
			// Letterbox: 640x480 into a 0,0,800,800 target gives deltaDstH 600, so 100 pixels come
			// off the top and the bottom, leaving rows 100 to 700.
			if(srcRatio >= dstRatio)
			{
				int deltaDstH = (int)((float)(dstW) * srcH / srcW);
				
				dstTop += ((dstH - deltaDstH) / 2); 
				
				dstBottom -= ((dstH - deltaDstH) / 2);
			}
			else
			{
				// Pillarbox: the destination keeps its height and loses equal margins on the left
				// and right.
				int deltaDstW = (int)((float)(dstH) * srcW / srcH);
				dstRight -= ((dstW - deltaDstW) / 2);
				
				dstLeft += ((dstW - deltaDstW) / 2);
			}
			
			if(id == 1)
			{
				dstRect.left = dstLeft;   
				dstRect.top = dstTop;    
				dstRect.right = dstRight;  
				dstRect.bottom = dstBottom;
			}
			else
			{
				dstRect0.left = dstLeft;   
				dstRect0.top = dstTop;    
				dstRect0.right = dstRight;  
				dstRect0.bottom = dstBottom;
			}
		}
    }
    
    /**
     * Fields are read once into locals so the null and recycled checks and the copy all see the
     * same objects.
     */
    public void DrawByteBuffer(int id) {
    	if(id  == 1)
    	{
			Bitmap bitmap = mBitmap;
			ByteBuffer buffer = byteBuffer;
			if (buffer != null && bitmap != null && !bitmap.isRecycled()) {
				// copyPixelsFromBuffer reads from the buffer's current position and advances it,
				// so rewinding lets each frame start at byte 0.
				buffer.rewind();
				try { bitmap.copyPixelsFromBuffer(buffer); } catch (RuntimeException e) { Logger.exception(this, e); return; }
				DrawBitmap(id);
			}
		}
    	else
    	{
    		Bitmap bitmap0 = mBitmap0;
    		ByteBuffer buffer0 = byteBuffer0;
    		if (buffer0 != null && bitmap0 != null && !bitmap0.isRecycled()) {
    			buffer0.rewind();
				try { bitmap0.copyPixelsFromBuffer(buffer0); } catch (RuntimeException e) { Logger.exception(this, e); return; }
				DrawBitmap(id);
			}   		
    	}
    }
	
	/**
	 * Compresses the channel 1 bitmap at quality 100 into a file named by the current time; I/O
	 * errors are ignored and the stream is closed in finally.
	 */
	private void saveBitmapToJPEG(int w, int h) {
		
	    ByteArrayOutputStream stream = new ByteArrayOutputStream();
	    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
	    FileOutputStream fStream = null; 
	    try {
	    	fStream = new FileOutputStream(String.format("/sdcard/testdraw/render_%d.jpg", System.currentTimeMillis()));
	    	fStream.write(stream.toByteArray());
	    	fStream.flush();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
	    finally { try { if (fStream != null) fStream.close(); } catch (IOException e) {} }
	}
	
    public void DrawBitmap(int channelId) {
    	Bitmap canvasBitmap = mBitmap;
    	Bitmap canvasBitmap0 = mBitmap0;
    	
    	// Only the requested channel must have a live bitmap; the other channel is painted too if
    	// its bitmap is not null.
    	if(channelId ==1 && (canvasBitmap==null || canvasBitmap.isRecycled()))
    		return;
    	if(channelId==0 && (canvasBitmap0==null || canvasBitmap0.isRecycled()))
    		return;

    	try {
    		SurfaceHolder holder = getHolder();
    		// lockCanvas returns null when the surface is not available, in which case nothing is
    		// drawn.
    		Canvas c = holder.lockCanvas();
    		if (c != null) { 
    			// The whole surface is cleared to black before each frame, which also gives the
    			// letterbox borders; channel 0 is drawn first so channel 1 appears on top.
    			c.drawColor(Color.BLACK);

    			if (canvasBitmap0 != null)
    				c.drawBitmap(canvasBitmap0, srcRect0, dstRect0, null); 

    			if (canvasBitmap  != null)
    				c.drawBitmap(canvasBitmap, srcRect, dstRect, null);

    			holder.unlockCanvasAndPost(c);
    		}  	
    	}catch (Throwable e) {Logger.exception(this, e);}
    }
     
    public void querySurface() {
		Logger.info(this, "query surface, OK=%B", mSurfaceOK);
		if (mSurfaceOK) {
		}
	}
	
	/**
	 * True only after surfaceCreated followed by surfaceChanged; cleared again on destroy.
	 */
	private boolean mSurfaceOK;
	private boolean mIsCreated = false;
	private int mFormat;
	private int mWidth;
	private int mHeight;

	public interface Observer {
	}

	private static class NoOpObserver implements Observer {
	}
	
	private static final Observer NONE = new NoOpObserver();
	private Observer mObserver = NONE;

	/**
	 * Null is replaced by a no-op observer, so mObserver is never null.
	 */
	public VideoDrawCanvas setObserver(Observer ob) {
		mObserver = ob == null ? NONE : ob;
		return this;
	}

	/**
	 * Runs during construction, after the SurfaceView constructor, so getContext is already set.
	 */
	Point[] sizes = makeSizes();
	private Point[] makeSizes() { 
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Point sz1 = new Point(), sz2; 
		Display display = wm.getDefaultDisplay(); 
		sz1.x = display.getWidth(); 
		sz1.y = display.getHeight(); 
		// The first size has the display width and a 4:3 height, e.g. 720x1280 gives (720, 540);
		// the second swaps the display dimensions to (1280, 720).
		sz2 = new Point(sz1.x, sz1.x * 240 / 320); 
		Logger.debug(this, "sz1: (%d x %d), sz2: (%d x %d)", sz1.x, sz1.y, sz2.x, sz2.y); 
		return new Point[] {sz2, new Point(sz1.y, sz1.x)}; 
	}
	
	/**
	 * True when a lies within a tenth of b's length from b: a=(700,540) and b=(720,540) are 20
	 * apart, 200 < 909, so true.
	 */
	private static boolean near(Point a, Point b) {
		return Math.hypot(a.x - b.x, a.y - b.y) * 10 < Math.hypot(b.x, b.y);
	}
	
	private static Point size(int x, int y) { return new Point(x, y); }
	
    @Override
	public void surfaceChanged(SurfaceHolder sh, int format, int width, int height) {
		Logger.info(this, "media_sdk:surface changed: fmt=%d, w=%d, h=%d", format, width, height);

		Logger.info(this, "surfaceChanged : surface holder %s, surfaceview %s", sh, this);
		// The surface counts as usable only if surfaceCreated has already run.
		if (mIsCreated) mSurfaceOK = true;

		mFormat = format;
		mWidth = width;
		// mHeight is read by DrawCallBackFromJni to anchor channel 1 at the bottom.
		mHeight = height;

		MediaSDK.videoSurfaceView = this;
		MediaSDK.videoSurface = sh.getSurface();
		
		try
		{
			surfaceChanged(width, height);
		}
		catch (UnsatisfiedLinkError e)
		{
			Logger.info(this, e.toString());
			
		    // If the native method is not yet linked, both libraries are loaded and the call is
		    // retried once; a second failure propagates.
		    System.loadLibrary("yycommonlib");
			System.loadLibrary("medialibrary");
						
			surfaceChanged(width, height);
			
			Logger.info(this, "VideoDrawCanvas::Reload mediaLibrary done");
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		Logger.info(this, "media_sdk:surface created");
		Logger.info(this, "surfaceCreated :surface holder %s, surfaceview %s", holder, this);
		mIsCreated = true;
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.info(this, "media_sdk:surface destroyed");
		// Native code is told first with -1 sizes, before the statics are cleared and the bitmaps
		// recycled.
		surfaceChanged(-1, -1);

		MediaSDK.videoSurface = null;
		MediaSDK.videoSurfaceView = null;

		if(mBitmap != null) mBitmap.recycle();
		mBitmap = null;
		// Null buffers make DrawByteBuffer skip any later frame for the channel.
		byteBuffer = null;

		if(mBitmap0 != null) mBitmap0.recycle();
		mBitmap0 = null;
		byteBuffer0 = null;

		mSurfaceOK = false;
		mIsCreated = false;
	}

	private native void surfaceChanged(int w, int h);
}
