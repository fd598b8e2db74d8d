/*
 * Shows hardware-decoded H.264 video in a TextureView by drawing through a Surface made from the
 * view's SurfaceTexture, then scaling and rotating the view so the picture keeps its aspect. The
 * surface callbacks set mSurface and mIsSurfaceOK. h264Init needs that surface before it can
 * create or resize the decoder, and PushFrame forwards frames only once a decoder exists.
 * Destroying the texture releases the decoder; a new texture after decoding has started rebuilds
 * it at the last picture size. Every size or mode change reposts adjustScale to the UI thread.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.zalsaza.live.MediaInterface;
import com.zalsaza.live.YCConstant;
import com.zalsaza.live.utils.YCLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class YCTXVideoView extends TextureView implements YCSpVideoView, TextureView.SurfaceTextureListener{

    public static native int LoadTest();
    private native int nLinkToStream(long userGroupId, long streamId);
    private native int nUnLinkFromStream(long userGroupId, long streamId);

    /**
     * True from onSurfaceTextureAvailable until onSurfaceTextureDestroyed; while it is false,
     * h264Init refuses to build a decoder.
     */
    AtomicBoolean mIsSurfaceOK = new AtomicBoolean(false);
    /**
     * Decoded picture size from the last successful h264Init; while either value is 0, adjustScale
     * leaves the view unscaled.
     */
    int mPicWidth = 0;
    int mPicHeight = 0;

    /**
     * Texture size reported by the listener callbacks, used as the view's aspect in adjustScale.
     */
    int mSurfaceWidth = 0;
    int mSurfaceHeight = 0;
    Surface mSurface = null;

    YCConstant.ScaleMode mScaleMode = YCConstant.ScaleMode.AspectFit;

    PlayNotify mPlayNotify;

    /**
     * Set by a successful h264Init and not cleared by h264Release, so a later new texture triggers
     * h264ReInit.
     */
    AtomicBoolean mUsingHwDecode = new AtomicBoolean(false);
    H264DecRender mH264Player;
    boolean mAutoOrientation = false;

    public int h264ReInit()
    {
        return  h264Init(mPicWidth, mPicHeight);
    }

    /**
     * Returns 0 on success or -1 when no surface exists. A new decoder is given mSurface; an
     * existing one is only reset to the new size.
     */
    public int h264Init(int width, int height)
    {
        int ret = 0;

        // give the surface a moment to become available
        if (!mIsSurfaceOK.get()) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                YCLog.error(this, e);
            }
        }

        // Locks the view just as the synchronized onSurfaceTextureDestroyed does, so the surface
        // cannot be torn down between the check and building the decoder on it.
        synchronized (this) {
            if (!mIsSurfaceOK.get()) {
                ret = -1;
                YCLog.error(this, "[call] surface is not OK");
            } else {

                mPicHeight = height;
                mPicWidth = width;
                mUsingHwDecode.set(true);
                if (mH264Player == null) {
                    mH264Player = new H264DecRender(mSurface, mPlayNotify, width, height, getContext().getFilesDir().getAbsolutePath());
                } else {
                    mH264Player.reset(width, height);
                }

                adjustScale();
            }
        }

        return ret;
    }

    public boolean IsNeedConfig() {
        if (mH264Player != null) {
            return mH264Player.IsNeedConfig();
        } else {
            return true;
        }
    }

    public void ConfigDone() {
        if (mH264Player != null) {
            mH264Player.ConfigDone();
        }
    }

    /**
     * Returns -1 when there is no decoder, so frames pushed before h264Init or after a release are
     * dropped.
     */
    public long PushFrame(byte[] bf, long pts, boolean isSpsPps) {
        if (mH264Player == null) {
            return -1;
        }
        return mH264Player.PushFrame(bf, pts, isSpsPps);
    }

    public int h264Release()
    {
        if (mH264Player != null) {
            mH264Player.release();
            mH264Player = null;
        }

        return 0;
    }

    public static boolean IsH264Available()
    {
        return H264DecRender.IsAvailable();
    }

    public YCTXVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public YCTXVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YCTXVideoView(Context context) {
        super(context);
        init();
    }

    @Override
    public ViewType getViewType() {
        return ViewType.TXView;
    }

    @Override
    public boolean setScaleMode(YCConstant.ScaleMode scaleMode) {
        mScaleMode = scaleMode;
        adjustScale();
        return true;
    }

    @Override
    public YCConstant.ScaleMode getScaleMode() {
        return mScaleMode;
    }

    @Override
    public Bitmap getVideoScreenshot() {

        Bitmap bitmap = getBitmap(mPicWidth, mPicHeight);

        return bitmap;
    }

    @Override
    public void setPlayListner(PlayNotify.PlayListner pl) {
        mPlayNotify.setPlayListner(pl);
    }

    @Override
    public void linkToStream(long userGroupId, long streamId) {
        nLinkToStream(userGroupId, streamId);
    }

    @Override
    public void unLinkFromStream(long userGroupId, long streamId) {
        nUnLinkFromStream(userGroupId, streamId);
    }

    /**
     * Skipped when the native library is absent, matching init, which in that case creates no
     * notifier.
     */
    @Override
    public void release() {
        if (!MediaInterface.isLibraryLoaded()) {
            YCLog.error(this, "[call] LoadLibarary failed, YTXVideoView.release");
        } else {
            YCLog.info(this, "[call] YTXVideoView.release");
            try {
                h264Release();

                if (mPlayNotify != null) {
                    mPlayNotify.Release();
                    mPlayNotify = null;
                }
            } catch (Exception e) {
                YCLog.error(this, e);
            }
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void enableAutoOrientation(boolean enable) {
        mAutoOrientation = enable;
        adjustScale();
    }

    /*
     SurfaceTextureListener
    */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurfaceHeight = height;
        mSurfaceWidth = width;

        mSurface = new Surface(surfaceTexture);
        mIsSurfaceOK.set(true);

        if (mUsingHwDecode.get()) {
            h264ReInit();
        }

        adjustScale();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        mSurfaceHeight = height;
        mSurfaceWidth = width;
        adjustScale();
    }

    @Override
    public synchronized boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        mIsSurfaceOK.set(false);
        h264Release();

        mSurface.release();
        mSurface = null;

        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    private void init()
    {
        // Without the library no listener is registered, so mIsSurfaceOK stays false and every
        // h264Init returns -1.
        if (!MediaInterface.isLibraryLoaded()) {
            YCLog.error(this, "[call] LoadLibarary failed, YTXVideoView.init");
        } else {
            setSurfaceTextureListener(this);
            setFocusable(true);

            try {
                mPlayNotify = new PlayNotify();
                mPlayNotify.Init();
            } catch (Exception e) {
                YCLog.error(this, "[call] failed to init notifier");
            }

            YCLog.info(this, "[call] YTXVideoView.init");
        }
    }

    /**
     * Runs on the UI thread via post and reads the fields at the time it runs. The TextureView
     * stretches its content to its bounds, so scaling one axis restores the picture's aspect.
     * Example without rotation: a 1280x720 picture (rate 1.778) in a 1080x1920 texture (rate
     * 0.5625) under AspectFit gives scaleX 1 and scaleY 0.5625/1.778 = 0.316.
     */
    void adjustScale()
    {
        post(new Runnable() {
            @Override
            public void run() {
                // The guard avoids dividing by a zero width or height before both sizes are known.
                if (mPicHeight > 0 && mPicWidth > 0 && mSurfaceWidth > 0 && mSurfaceHeight > 0) {

                    double picRate = 1.0 * mPicWidth / mPicHeight;
                    YCConstant.ScaleMode scaleMode = mScaleMode;
                    double viewRate;
                    float extraScaleX = 1.0f;
                    float extraScaleY = 1.0f;

                    // 根据pic横竖屏和view横竖屏判断是否翻转
                    if (mAutoOrientation && (((mPicWidth < mPicHeight) ? 1 : 0 ) != ((mSurfaceWidth < mSurfaceHeight) ? 1 : 0))) {
                        // Turned 90 degrees, the view's axes swap, so the aspect becomes
                        // height/width and extraScale pre-stretches each axis. Example: a 1280x720
                        // picture in a 1080x1920 texture gives viewRate 1.778, extraScaleX 1.778
                        // and extraScaleY 0.5625. AspectFit then gives 1 and 1, so the final
                        // scales are 1.778 and 0.5625.
                        viewRate = 1.0 * mSurfaceHeight / mSurfaceWidth;
                        // 交换宽高
                        extraScaleX = 1.0f * mSurfaceHeight / mSurfaceWidth;
                        extraScaleY = 1.0f * mSurfaceWidth / mSurfaceHeight;
                        setRotation(90);
                        // A rotated picture always uses AspectFit, whatever mScaleMode holds.
                        scaleMode = YCConstant.ScaleMode.AspectFit;
                    } else {
                        viewRate = 1.0 * mSurfaceWidth / mSurfaceHeight;
                        setRotation(0);
                    }


                    float scaleX = 1.0f;
                    float scaleY = 1.0f;
                    // AspectFit shrinks one axis by the ratio of the two rates, so the whole
                    // picture fits with bars. ClipToBounds enlarges the other axis by the same
                    // ratio, so the view is covered and edges are cut off. Any other mode leaves
                    // both scales at 1, stretching the picture over the view.
                    if (scaleMode == YCConstant.ScaleMode.AspectFit) {

                        if (picRate > viewRate) {
                            scaleX = 1.0f;
                            scaleY = (float) (viewRate / picRate);
                        } else {
                            scaleY = 1.0f;
                            scaleX = (float) (picRate / viewRate);
                        }

                    } else if (scaleMode == YCConstant.ScaleMode.ClipToBounds) {
                        if (picRate > viewRate) {
                            scaleY = 1.0f;
                            scaleX = (float) (picRate / viewRate);
                        } else {
                            scaleX = 1.0f;
                            scaleY = (float) (viewRate / picRate);
                        }
                    }
                    setScaleX(scaleX * extraScaleX);
                    setScaleY(scaleY * extraScaleY);
                }
            }
        });
    }
}
