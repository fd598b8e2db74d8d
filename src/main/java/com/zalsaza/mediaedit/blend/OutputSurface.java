/*
 * Gives a decoder a Surface to render into and turns each rendered frame into an external OES
 * texture. The constructor builds the texture, SurfaceTexture and Surface, so it must run with a
 * GL context current. onFrameAvailable arrives from another thread and sets a flag under
 * mFrameSyncObject. awaitNewImage waits on that flag, then calls updateTexImage on the GL thread.
 * mFrameAvailable tracks whether the latched frame is still unconsumed, until setFrameUnAvailable
 * clears it.
 */
package com.zalsaza.mediaedit.blend;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

/**
 * The Surface a decoder renders into, backed by an external GL texture made on the calling
 * thread's GL context. awaitNewImage waits for the decoder's frame and latches it into the
 * texture; the frame then stays available until setFrameUnAvailable.
 */
public class OutputSurface implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Waiting longer than this for a decoded frame throws.
     */
    private static final long FRAME_TIMEOUT_MS = 2500;

    private final int mTextureId;
    private final SurfaceTexture mSurfaceTexture;
    private final Surface mSurface;
    private final Object mFrameSyncObject = new Object();
    private boolean mFrameArrived = false;
    private boolean mFrameAvailable = false;

    public OutputSurface() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        // External OES textures have no mipmaps, and they only accept linear or nearest filtering
        // with clamp-to-edge wrapping.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        mSurface = new Surface(mSurfaceTexture);
    }

    public Surface getSurface() {
        return mSurface;
    }

    public int getTextureId() {
        return mTextureId;
    }

    public boolean getFrameAvailable() {
        return mFrameAvailable;
    }

    public void setFrameUnAvailable() {
        mFrameAvailable = false;
    }

    public void awaitNewImage() {
        synchronized (mFrameSyncObject) {
            // The deadline is fixed once, so spurious or repeated wake-ups don't stretch the total
            // wait beyond FRAME_TIMEOUT_MS.
            long deadline = System.currentTimeMillis() + FRAME_TIMEOUT_MS;
            while (!mFrameArrived) {
                long wait = deadline - System.currentTimeMillis();
                if (wait <= 0) {
                    throw new RuntimeException("frame wait timed out");
                }
                try {
                    mFrameSyncObject.wait(wait);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            // Cleared under the lock, so the next call waits for a fresh frame rather than reusing
            // this notification.
            mFrameArrived = false;
        }
        // Runs outside the lock and on the caller's thread, which must own the GL context the
        // texture belongs to.
        mSurfaceTexture.updateTexImage();
        mFrameAvailable = true;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (mFrameSyncObject) {
            // SurfaceTexture may call this on any thread, so the flag is only touched under
            // mFrameSyncObject.
            mFrameArrived = true;
            mFrameSyncObject.notifyAll();
        }
    }

    public void release() {
        // The Surface and SurfaceTexture go first, and the texture they feed is deleted last.
        mSurface.release();
        mSurfaceTexture.release();
        GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
    }
}
