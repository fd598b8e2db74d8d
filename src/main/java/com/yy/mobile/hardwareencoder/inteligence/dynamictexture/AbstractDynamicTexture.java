package com.yy.mobile.hardwareencoder.inteligence.dynamictexture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Helpers for dynamic textures: a bitmap placed on a transparent frame the size of the video,
 * loaded as a GL texture.
 */
public abstract class AbstractDynamicTexture implements IDynamicTexture {

    /**
     * How far from the left edge the visible part of a frame starts when a two-stream frame
     * (landscape) is shown in a 3:4 portrait window centred on it; 0 when the whole frame shows.
     */
    protected int getXVisibleoffset(int screenWidth, int screenHeight) {
        int visibleWidth = screenHeight * 3 / 4;
        return Math.max(0, (screenWidth - visibleWidth) / 2);
    }

    /**
     * A GL texture of screenWidth x screenHeight holding bitmap at (translateX, translateY) on
     * transparency; -1 when it cannot be made. Call on the GL thread.
     */
    protected int createTexture(Bitmap bitmap, int screenWidth, int screenHeight, int translateX, int translateY) {
        if (bitmap == null || screenWidth <= 0 || screenHeight <= 0) {
            return -1;
        }
        Bitmap frame = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        new Canvas(frame).drawBitmap(bitmap, translateX, translateY, null);
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        if (ids[0] == 0) {
            frame.recycle();
            return -1;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, frame, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        frame.recycle();
        return ids[0];
    }

    /** Deletes textures made by createTexture. */
    protected void deleteTextures(int... textureIds) {
        if (textureIds != null && textureIds.length > 0) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        }
    }
}
