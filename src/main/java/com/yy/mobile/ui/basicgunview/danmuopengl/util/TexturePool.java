package com.yy.mobile.ui.basicgunview.danmuopengl.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Texture names of the OpenGL danmu view, reused once an item has left. The names belong to one GL
 * context: uninit forgets them (without GL calls) when the view gets a new surface.
 */
public class TexturePool {

    private static final List<Integer> sFree = new ArrayList<>();

    /** Uploads the bitmap into a free texture (a new one when none is free); GL thread only. */
    public static synchronized int obtain(Bitmap bitmap) {
        int id;
        if (!sFree.isEmpty()) {
            id = sFree.remove(sFree.size() - 1);
        } else {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            id = ids[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return id;
    }

    /** Gives a texture back for the next item. */
    public static synchronized void recycle(int id) {
        if (id != 0 && !sFree.contains(id)) {
            sFree.add(id);
        }
    }

    public static synchronized int freeCount() {
        return sFree.size();
    }

    /** Forgets every name: the GL context they belonged to is gone or going. */
    public static synchronized void uninit() {
        sFree.clear();
    }
}
