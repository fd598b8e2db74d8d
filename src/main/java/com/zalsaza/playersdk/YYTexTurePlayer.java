/*
 * Drives a BasePlayer through a TextureView. The view's SurfaceTexture is wrapped in a Surface
 * that is passed to the base class. The first texture is remembered in m_surfaceTexture so that,
 * if the view loses it during playback, the texture is kept alive and attached again when the view
 * becomes available. Size updates either go to the base class's setViewScale or change the view's
 * layout params, depending on the scale flag.
 */
package com.zalsaza.playersdk;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalsaza.playersdk.log.YYPlayerLog;

public class YYTexTurePlayer extends BasePlayer implements TextureView.SurfaceTextureListener, BasePlayer.UpdateLayOut
{
    public static final String TAG = "YYTexTurePlayer";

    private TextureView  m_SurfaceView = null;
    private Surface mSurface = null;
    /**
     * Non-null from the first availability until a destroy that releases the Surface, and used as
     * the marker that the Surface already exists.
     */
    private SurfaceTexture m_surfaceTexture = null;

    public YYTexTurePlayer(Context context, Bundle options) {
        super(context, options);
        setUpdateLayOut(this);
        m_SurfaceView = new TextureView(context);
        m_SurfaceView.setSurfaceTextureListener(this);
    }
    
    public YYTexTurePlayer(Context context, Bundle options, TextureView surfaceView) {
        super(context, options);
        setUpdateLayOut(this);
        m_SurfaceView = surfaceView;
        if (m_SurfaceView != null)
        {
            m_SurfaceView.setSurfaceTextureListener(this);
        }
    }
    
    /**
     * The scaleEnable flag decides in updateView whether sizes go to setViewScale or to the layout
     * params.
     */
    public YYTexTurePlayer(Context context, Bundle options, boolean scaleEnable) {
        this(context, options);
        setScaleEnable(scaleEnable);
    }
    
    public YYTexTurePlayer(Context context, Bundle options, TextureView surfaceView, boolean scaleEnable) {
        this(context, options, surfaceView);
        setScaleEnable(scaleEnable);
    }
    
    @Override
    public View    getView()
    {
        return m_SurfaceView;
    }
    
    @Override
    public void invalidateSurfaceLayout(final int pwidth, final int pheight, int videwidth, int videoheight)
    {
        if(null != m_SurfaceView)
        {
            YYPlayerLog.debug(this, "invalid surface. width=" + pwidth  + " height=" + pheight);
            ViewGroup.LayoutParams lp = m_SurfaceView.getLayoutParams();
            lp.width = pwidth;
            lp.height = pheight;
            // Gravity is changed only for FrameLayout parents with a non-zero mCurrentSize:
            // top-left when horizontal, centered otherwise.
            if(lp instanceof FrameLayout.LayoutParams)
            {
                if(mCurrentSize != 0)
                {
                    if(m_horizontal)
                    {
                        ((FrameLayout.LayoutParams)lp).gravity = Gravity.START | Gravity.TOP;
                    }
                    else
                    {
                        ((FrameLayout.LayoutParams)lp).gravity = Gravity.CENTER;
                    }
                }
            }
            m_SurfaceView.setLayoutParams(lp);
            
            m_SurfaceView.invalidate();
        }
    }
    
    @Override
    public void updateView(int pwidth, int pheight, int videwidth, int videoheight) {
        // With scaling on, the view's layout params stay untouched and the sizes are passed to the
        // base class's setViewScale instead.
        if(getScaleEnable())
        {//need scale
            setViewScale(0, pwidth, pheight, videwidth, videoheight);
        }
        else
        {
            invalidateSurfaceLayout(pwidth, pheight, videwidth, videoheight);
        }
    }
    
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // On first availability, or after a destroy that released the Surface, a new Surface is
        // created and the base class is told it was created and then sized, in that order.
        if(null == m_surfaceTexture)
        {
            mSurface = new Surface(surface);
            surfaceCreated(mSurface);
            surfaceChanged(mSurface, 0, width, height);
            m_surfaceTexture = surface;
        }
        else
        {
            // Reaching here means the view was detached while playing and kept its texture.
            // Putting the retained texture back lets playback continue into the same Surface; if
            // playback has stopped in the meantime, nothing is reattached.
            if(isPlaying())
            {
                m_SurfaceView.setSurfaceTexture(m_surfaceTexture);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // The existing Surface is reused and only the new size is reported, with format 0.
        surfaceChanged(mSurface, 0, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        {
            // Returning false tells TextureView not to release the SurfaceTexture, so during
            // playback the Surface survives detachment, for example a view being removed and
            // re-added. When not playing, the Surface is destroyed and released, and the texture
            // marker is cleared so the next availability builds a fresh one.
            boolean player_playing = isPlaying();
            if(!player_playing){
                surfaceDestroyed(mSurface);
                mSurface.release();
                m_surfaceTexture = null;
                return true;
            }
            else
            {
                return false;
            }
        }
        
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
