/*
 * Draws video on a SurfaceView through a native render context, whose handle comes from CreateView
 * in init and is passed to every native call. The surface callbacks hand the Surface, its size and
 * its created or destroyed state to that context. Scale mode, rotation, clear colour and stream
 * links are forwarded by handle. For canvas drawing, createByteBuffer sets up a bitmap and a
 * direct pixel buffer, and drawCanvas copies whatever that buffer holds into the bitmap and draws
 * it onto a locked canvas. release tears down the notifier, bitmap and native context and leaves
 * the handle at 0.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalsaza.live.YCConstant;
import com.zalsaza.live.utils.YCLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class YCVideoView extends SurfaceView implements SurfaceHolder.Callback, YCSpVideoView {
    
    /**
     * State codes that surfaceCreated and surfaceDestroyed pass to SetSurfaceState.
     */
    private static final int kSurfaceCreated = 0;
    private static final int kSurfaceDestroyed = 1;

    /**
     * 渲染视图的上下文
     */
    private long context = 0L;
    /**
     * 背景色
     */
    private int bgColor = 0;
    /**
     * 绘制图像
     */
    private Bitmap drawBmp = null;
    /**
     * Direct buffer of depth/8 × width × height bytes, made by createByteBuffer and sized to match
     * drawBmp; drawCanvas copies it into the bitmap.
     */
    private ByteBuffer bmpByteBuffer = null;
    /**
     * Picture size from createByteBuffer; picHeight serves as the source height in drawCanvas.
     */
    private int picWidth = 0;
    private int picHeight = 0;
    /**
     * Never assigned in this class; while either value is 0, getVideoScreenshot returns null.
     */
    public int screenshotWidth = 0;
    public int screenshotHeight = 0;

    //是否显示翻转
    private boolean landscapeView = false;
    //自动横竖屏模式标志
    private boolean autoOrientationMode = false;


    /**
     * 填满渲染矩形
     */
    public static final int kScaleModeFillParent = 0;
    /**
     * 适中适应渲染矩形
     */
    public static final int kScaleModeAspectFit = 1;

    /**
     * 按渲染矩形裁剪画面
     */
    public static final int kScaleModeClipToBounds = 2;

    /**
     * 旋转0度
     */
    public static final int kRotateAngle0 = 0;
    
    /**
     * 旋转90度
     */
    public static final int kRotateAngle90 = 1;
    
    /**
     * 旋转180度
     */
    public static final int kRotateAngle180 = 2;
    
    /**
     * 旋转270度
     */
    public static final int kRotateAngle270 = 3;

    /**
     * Last enum passed to setScaleMode, kept for getScaleMode; the native context holds the int
     * mode actually applied.
     */
    private YCConstant.ScaleMode mScaleMode = YCConstant.ScaleMode.AspectFit;

    PlayNotify playNotify;

    /**
     * 构造函数
     *
     * @param context App上下文
     */
    public YCVideoView(Context context) {
        super(context);
        init(true);
    }

    /**
     * 构造函数
     *
     * @param context App上下文
     * @param attrs 属性
     */
    public YCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(true);
    }

    public YCVideoView(Context context, boolean useCanvas)
    {
        super(context);
        init(useCanvas);
    }

    static {
        // Runs once when the class loads, before any constructor reaches the native methods. If a
        // library cannot be found, loading the class fails with UnsatisfiedLinkError.
        System.loadLibrary("mediacodec");
        System.loadLibrary("ZalsaZaLive");
    }
    
    /**
     * getWidth and getHeight are still 0 inside a constructor, so the native context starts with
     * no size until surfaceChanged passes the real one. useCanvas goes straight to CreateView.
     */
    private void init(boolean useCanvas) {
        YCLog.info(this, "[call] YVideoView.init");
        getHolder().addCallback(this);
        setFocusable(true);
        // 创建渲染视图上下文
        context = CreateView(getWidth(), getHeight(),useCanvas);

        try {
            playNotify = new PlayNotify();
            playNotify.Init();
        } catch (Exception e) {
            YCLog.error(this, "[call] failed to init notifier");
        }
    }
    
    /**
     * Removes the holder callback before ReleaseView so that no further surface event reaches the
     * freed context; afterwards context is 0.
     */
    @Override
    public void release() {
        YCLog.info(this, "[call] YVideoView.release");
        try {
            if (playNotify != null) {
                playNotify.Release();
                playNotify = null;
            }
        } catch (Exception e) {
            YCLog.error(this, e);
        }
        getHolder().removeCallback(this);
        if (drawBmp != null) {
            drawBmp.recycle();
            drawBmp = null;
            bmpByteBuffer = null;
        }
        ReleaseView(context);
        context = 0L;

        if (drawBmp != null) {
            drawBmp.recycle();
            drawBmp = null;
            bmpByteBuffer = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * 获取渲染视图的上下文
     *
     */
    public long getViewContext() {
        return context;
    }
    
    /**
     * 设置渲染矩形缩放模式
     *
     * @param scaleMode 缩放模式
     */
    public boolean setScaleMode(int scaleMode) {
        // Expects one of the kScaleMode constants above and returns the native result.
        return SetScaleMode(context, scaleMode);
    }
    
    /**
     * 设置旋转角度
     *
     * @param rotateAngle 角度
     */
    public boolean setRotateAngle(int rotateAngle) {
        return SetRotageAngle(context, rotateAngle);
    }
    
    /**
     * 设置背景色
     *
     * @param color 颜色
     */
    public boolean setClearColor(int color) {
        bgColor = color;
        // Color.red, green and blue return 0–255. The byte casts keep the same bits, so values
        // above 127 appear negative in Java. Alpha is not passed.
        return SetClearColor(context, (byte)Color.red(color), (byte)Color.green(color), (byte)Color.blue(color));
    }

    /**
     * 链接到绘制线程
     *
     * @param userGroupId UserGroupId
     * @param streamId 流ID
     */
    public boolean linkToVideo(long userGroupId, long streamId) {
        // Returns true only when the native call returns 0.
        int ret = LinkToVideoStream(context, userGroupId, streamId);

        YCLog.info(this, "[call] YVideoView linkFromVideo %d %d %d" ,
                userGroupId & 0xffffffff, streamId >> 32, ret);

        return ret == 0;
    }
        
    /**
     * 取消链接到绘制线程
     *
     * @param userGroupId UserGroupId
     * @param streamId 流ID
     */
    public boolean unlinkFromVideo(long userGroupId, long streamId) {
        int ret = UnlinkFromVideoStream(context, userGroupId, streamId);

        YCLog.info(this, "[call] YVideoView unlinkFromVideo %d %d %d" ,
                userGroupId & 0xffffffff, streamId >> 32, ret);

        return ret == 0;
    }

    public boolean isLinkToVideo(long userGroupId, long streamId) {
        return IsLinkToVideoStream(context, userGroupId, streamId);
    }

    /**
     * SurfaceHolder.Callback.surfaceCreated函数实现
     *
     * @param holder SurfaceHolder
     */
    public void surfaceCreated(SurfaceHolder holder) {
        YCLog.info(this, "Surface created, context: %d.", context);
        // Hands over the Surface before reporting the created state, so the context already holds
        // it when it learns it may draw.
        ChangeSurface(context, holder.getSurface());
        SetSurfaceState(context, kSurfaceCreated);
    }

    /**
     * SurfaceHolder.Callback.surfaceChanged函数实现
     *
     * @param holder SurfaceHolder
     * @param format 颜色格式
     * @param width 宽
     * @param height 高
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        YCLog.info(this, "change frame, width: %d, height: %d, context: %d", width, height, context);
        // The frame always starts at 0,0 and spans the whole surface.
        ChangeFrame(context, 0, 0, width, height);
    }

    /**
     * SurfaceHolder.Callback.surfaceDestroyed函数实现
     *
     * @param holder SurfaceHolder
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        YCLog.info(this, "Surface destroyed, context: %d.", context);
        // Only the state changes here; no Surface is handed over.
        SetSurfaceState(context, kSurfaceDestroyed);
    }
    
    private native long CreateView(int width, int height,boolean useCanvas);

    private native void ReleaseView(long context);

    private native void ChangeSurface(long context, Object surface);

    private native void ChangeFrame(long context, int x, int y, int width, int height);

 
    private native void SetSurfaceState(long context, int state);
    
    private native boolean SetScaleMode(long context, int scaleMode);

    private native boolean SetRotageAngle(long context, int rotateAngle);

    private native boolean SetClearColor(long context, byte red, byte green, byte blue);
    
    private native int LinkToVideoStream(long context, long userId, long streamId);
    
    private native int UnlinkFromVideoStream(long context, long userId, long streamId);

    private native boolean IsLinkToVideoStream(long context, long userId, long streamId);
    
    private native byte[] GetCurrentPictureData(long context);

    /**
     * Supports depth 32 (ARGB_8888) and 16 (RGB_565); any other depth drops the old bitmap and
     * returns null. Example: 640x480 at 32 bits allocates 4 × 640 × 480 = 1,228,800 bytes. If
     * allocateDirect fails, the error is logged and null is returned.
     */
    public ByteBuffer createByteBuffer(int width, int height, int depth) {
        ByteBuffer byteBuffer = null;

        // Discarding the previous bitmap also drops its buffer, so the branch below allocates a
        // fresh one sized for the new picture.
        if (drawBmp != null) {
            drawBmp.recycle();
            drawBmp = null;
            bmpByteBuffer = null;
        }

        this.picWidth = width;
        this.picHeight = height;

        if (depth == 32) {
            this.drawBmp =  Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else if (depth == 16) {
            this.drawBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } else {
            return byteBuffer;
        }

        if (this.bmpByteBuffer != null) {
        	byteBuffer = this.bmpByteBuffer;
        } else {
	    	try {
	    	    bmpByteBuffer = ByteBuffer.allocateDirect(depth / 8 * width * height);
	    	} catch (Throwable e) {
				YCLog.error(this, e.getMessage());
			}
	    	// landscapeView is decided only when a buffer is allocated, so enableAutoOrientation
	    	// takes effect at the next allocation. Example: a 1080x1920 view and a 1280x720
	    	// picture differ in orientation, so with auto orientation on, landscapeView becomes
	    	// true.
	    	boolean needFlip = (getWidth() > getHeight()) != (width > height);
	        if (needFlip && autoOrientationMode) {
	        	landscapeView = true;
	        } else {
	        	landscapeView = false;
	        }
	        byteBuffer = bmpByteBuffer;
        }

        return byteBuffer;
    }

    @Override
    public ViewType getViewType() {
        return ViewType.SFView;
    }

    /**
     * Stores the enum and maps it to the matching int constant. A value with no mapping, null
     * included, is still stored but returns false.
     */
    @Override
    public boolean setScaleMode(YCConstant.ScaleMode scaleMode) {
        boolean result = false;
        mScaleMode = scaleMode;

        if(scaleMode == YCConstant.ScaleMode.AspectFit)
        {
        	result = setScaleMode(YCVideoView.kScaleModeAspectFit);
        }
        else if(scaleMode == YCConstant.ScaleMode.ClipToBounds)
        {
        	result = setScaleMode(YCVideoView.kScaleModeClipToBounds);
        }
        else if(scaleMode == YCConstant.ScaleMode.FillParent)
        {
        	result = setScaleMode(YCVideoView.kScaleModeFillParent);
        }
        
        return  result;
    }

    @Override
    public YCConstant.ScaleMode getScaleMode() {
        return mScaleMode;
    }

    @Override
    public Bitmap getVideoScreenshot() {
        Bitmap bitmap = null;

        // Wraps the native bytes as ARGB_8888 at the screenshot size. copyPixelsFromBuffer throws
        // if the array is shorter than the bitmap needs, and that exception reaches the caller.
        byte[] pixelData = GetCurrentPictureData(context);
        if( pixelData != null && screenshotWidth > 0 && screenshotHeight > 0)
        {
            bitmap =  Bitmap.createBitmap(screenshotWidth, screenshotHeight, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixelData));
        }

        return bitmap;
    }

    @Override
    public void enableAutoOrientation(boolean enable) {
    	autoOrientationMode = enable;
    }

    // fit the rotated picture into the view and center it; width and height are swapped
    private void caculateNewRenderDstRect(RectF rec) {
        // The rect's height becomes the fitted width and its width the fitted height; both are
        // then scaled by the larger ratio and centred in the view. Example: view 1080x1920, rect
        // 0,0,1080,608 gives w 608 and h 1080, with wr 0.563 ≥ hr 0.5625. So w becomes 1080 and h
        // about 1918, giving left -419, top 420, right 1499, bottom 1500. Rotated 90 degrees about
        // its centre, this fills the view.
        float w = rec.bottom - rec.top;
        float h = rec.right - rec.left;

        float width = getWidth();
        float height = getHeight();

        float wr = w / width;
        float hr = h / height;


        if (wr >= hr) {
            w = width;
            h = h / wr;
        } else {
            w = w / hr;
            h = height;
        }


        float newLeft = (width - h) / 2;
        float newTop = (height - w) / 2;

        rec.left = newLeft;
        rec.right = newLeft + h;
        rec.top = newTop;
        rec.bottom = newTop + w;


    }

    /**
     * Takes videoWidth by picHeight pixels from drawBmp and draws them into the caller's
     * rectangle. It logs and returns if createByteBuffer has not yet produced a buffer and a
     * bitmap.
     */
    public void drawCanvas(int left, int top, int right, int bottom, int videoWidth) {
        int w = videoWidth;
        int h = picHeight;

        if(bmpByteBuffer == null) {
            YCLog.error(this, "Invalid draw canvas request, byte buffer is not found!");
            return;
        }

        if (drawBmp == null || drawBmp.isRecycled()) {
            YCLog.error(this, "Invalid draw canvas request, draw bitmap is not found!");
            return;
        }

        Rect src = new Rect(0,0 ,w, h);
        RectF dst = new RectF(left, top, right, bottom);

        try {
            ((Buffer) bmpByteBuffer).rewind();
            drawBmp.copyPixelsFromBuffer(bmpByteBuffer);
            // draw notify
            playNotify.DrawNotify();
            Canvas canvas = getHolder().lockCanvas();
            if(canvas != null) {
                // CLEAR mode wipes the canvas to transparent, so bgColor does not show.
                canvas.drawColor(bgColor, PorterDuff.Mode.CLEAR);
                // Rotates only when landscapeView was set and the picture's orientation still
                // differs from the canvas's.
                boolean clearNeed = (videoWidth < h) != (canvas.getWidth() < canvas.getHeight());
                if(landscapeView && clearNeed){
                    caculateNewRenderDstRect(dst);
                    canvas.rotate(90, (dst.left + dst.right) / 2, (dst.top + dst.bottom) / 2);
                }

                canvas.drawBitmap(drawBmp, src, dst, null);
                getHolder().unlockCanvasAndPost(canvas);
            } else {
                YCLog.error(this, "Lock canvas failed!");
            }
        } catch (Throwable e) {
            YCLog.error(this, e.getMessage());
        }
    }

    @Override
    public void setPlayListner(PlayNotify.PlayListner pl) {
         playNotify.setPlayListner(pl);
    }

    @Override
    public void linkToStream(long userGroupId, long streamId) {
        // The boolean result of the link call is dropped.
        linkToVideo(userGroupId, streamId);
    }

    @Override
    public void unLinkFromStream(long userGroupId, long streamId) {
        unlinkFromVideo(userGroupId, streamId);
    }
}
