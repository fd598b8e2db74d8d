/*
 * Wraps a SurfaceView as the video output for BasePlayer. It registers itself both as the holder's
 * callback and as the base class's layout hook. Surface lifecycle events are handed to the base
 * class as plain Surface objects, and base-driven size changes come back through updateView to
 * resize the view. The screen is kept on only while the surface exists.
 */
package com.zalsaza.playersdk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YYPlayer extends BasePlayer implements SurfaceHolder.Callback, BasePlayer.UpdateLayOut
{
    public static final String TAG = "YYPlayer";
    private SurfaceView m_SurfaceView = null;
    private SurfaceHolder holder = null;
    public YYPlayer(Context context, Bundle options) {
        super(context, options);
        // Registering as the layout hook makes the base class route every size update to
        // updateView below.
        setUpdateLayOut(this);
        m_SurfaceView = new SurfaceView(context);
        holder = m_SurfaceView.getHolder();
        holder.addCallback(this);
    }
    
    public YYPlayer(Context context, Bundle options, SurfaceView surfaceView) {
        super(context, options);
        setUpdateLayOut(this);
        m_SurfaceView = surfaceView;
        // With a null view, holder stays null and no surface callbacks arrive, and getView returns
        // null.
        if (m_SurfaceView != null)
        {
            holder = m_SurfaceView.getHolder();
            holder.addCallback(this);
        }
    }
    
    public void resetSurfaceView()
    {
        super.resetSurfaceView();
        if(!isICSOrLater())
        {
            //hide and re-show surface to fix layout
            m_SurfaceView.setVisibility(View.GONE);
            m_SurfaceView.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public View getView() {
        return m_SurfaceView;
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keep-screen-on is tied to the surface lifetime and cleared again in surfaceDestroyed.
        holder.setKeepScreenOn(true);
        surfaceCreated(holder.getSurface());
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The holder's pixel format is not forwarded; the base class always receives 0.
        surfaceChanged(holder.getSurface(), 0, width, height);
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        holder.setKeepScreenOn(false);
        surfaceDestroyed(holder.getSurface());
    }
    
    @Override
    public void invalidateSurfaceLayout(final int pwidth, final int pheight, int videwidth, int videoheight)
    {
        if(null != m_SurfaceView)
            {
                if(!isICSOrLater())
                {//not need    for ics or later
                    // On pre-ICS devices the surface buffer is pinned to the video's own pixel
                    // size, while the layout size set below is the on-screen size.
                    holder.setFixedSize(videwidth, videoheight);
                }
                
                // The view must already have layout params (be added to a parent) before this
                // runs, because the width and height are written into them directly.
                ViewGroup.LayoutParams lp = m_SurfaceView.getLayoutParams();
                lp.width = pwidth;
                lp.height = pheight;
                if(lp instanceof FrameLayout.LayoutParams)
                {
                    // Gravity is changed only for FrameLayout parents with a non-zero
                    // mCurrentSize: horizontal places the view at top-left, otherwise it is
                    // centered, and in every other case the existing gravity is kept.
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
        // Unlike the texture-based player there is no scaling path here, so every update resizes
        // the view.
        invalidateSurfaceLayout(pwidth, pheight, videwidth, videoheight);
    }
}
