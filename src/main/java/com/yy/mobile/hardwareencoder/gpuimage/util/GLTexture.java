/*
 * Manages one GL texture of a fixed target that a frame buffer can render into. create allocates
 * empty storage of the given size and format, bindFBO attaches that storage as a frame buffer's
 * colour target, and destory deletes it. The three calls share the id and size fields, so create
 * must run before bindFBO, and every call needs the GL context current on its thread.
 */
package com.yy.mobile.hardwareencoder.gpuimage.util;

import android.opengl.GLES20;

/**
 * A texture that can be drawn into through a frame buffer. Call on the GL thread.
 */
public class GLTexture {

    private final int mTarget;
    private int mTextureId;
    private int mWidth;
    private int mHeight;

    public GLTexture(int target) {
        mTarget = target;
    }

    /** (Re)allocates the texture at width x height in format (e.g. GL_RGBA). */
    public void create(int width, int height, int format) {
        // Deletes the texture from any earlier create, so re-creating at a new size does not keep
        // the old texture allocated.
        destory();
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        mTextureId = ids[0];
        GLES20.glBindTexture(mTarget, mTextureId);
        GLES20.glTexParameteri(mTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(mTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(mTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(mTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // A null pixel pointer reserves width x height storage without uploading anything. format
        // is passed as both the internal and the pixel format, which GLES 2.0 requires to match.
        GLES20.glTexImage2D(mTarget, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindTexture(mTarget, 0);
        mWidth = width;
        mHeight = height;
    }

    /** Makes fbo draw into this texture. */
    public void bindFBO(int fbo) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, mTarget, mTextureId, 0);
        // The viewport matches the texture, so drawing fills exactly the attached storage. Before
        // create it is 0 x 0.
        GLES20.glViewport(0, 0, mWidth, mHeight);
    }

    public int getTextureId() {
        return mTextureId;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void destory() {
        // An id of 0 means no texture, so calling this twice, or before create, deletes nothing.
        if (mTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
            mTextureId = 0;
        }
        mWidth = 0;
        mHeight = 0;
    }
}
