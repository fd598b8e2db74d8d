/*
 * Helpers the blend filters use to feed GL: direct float buffers for vertex and texture
 * coordinates, RGBA uploads from an IntBuffer or a Bitmap, and deletion of textures, framebuffers
 * and programs. Texture creation and the NO_TEXTURE marker come from the OpenGlUtils base class,
 * and every call here must run on a thread whose GL context is current.
 */
package com.zalsaza.mediaedit.algorithm;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.zalsaza.utils.OpenGlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * GL helpers of the edit's blend filters: the SDK's shader, texture and framebuffer helpers plus
 * coordinate buffers, bitmap textures and releasing.
 */
public class TextureUtils extends OpenGlUtils {
    private static final String TAG = "TextureUtils";

    /**
     * Each float takes 4 bytes. The buffer is direct and in native byte order so GL can read it as
     * a client-side vertex array.
     */
    public static FloatBuffer createFloatBuffer(int count) {
        return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public static FloatBuffer createFloatBuffer(float[] coords) {
        FloatBuffer buffer = createFloatBuffer(coords.length);
        updateFloatBuffer(buffer, coords);
        return buffer;
    }

    /**
     * clear() resets the limit to the full capacity, so a coords array longer than the buffer
     * throws BufferOverflowException. Rewinding to 0 afterwards makes GL read from the first
     * coordinate.
     */
    public static void updateFloatBuffer(FloatBuffer buffer, float[] coords) {
        buffer.clear();
        buffer.put(coords);
        buffer.position(0);
    }

    public static int createTexture() {
        return createTexture(0, 0);
    }

    /**
     * glTexImage2D reallocates the bound texture's storage at width×height RGBA, so data needs
     * width*height ints. Rewinding first makes the upload start at pixel 0 whatever the buffer's
     * position was.
     */
    public static void updataTexture(IntBuffer data, int width, int height, int texture) {
        data.position(0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, data);
    }

    /**
     * The bitmap's pixels in usedTexId, or in a new texture when it is NO_TEXTURE; NO_TEXTURE for
     * a null bitmap.
     */
    public static int loadTexture(Bitmap bitmap, int usedTexId, boolean recycle) {
        if (bitmap == null) {
            return NO_TEXTURE;
        }
        int texture = usedTexId;
        if (texture == NO_TEXTURE) {
            texture = createTexture();
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        }
        // A recycled bitmap can't be used again, so pass true only when the caller is finished
        // with it.
        if (recycle) {
            bitmap.recycle();
        }
        return texture;
    }

    public static void releaseTexture(int texture) {
        if (texture != NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
    }

    public static void releaseTextures(int count, int[] textures) {
        if (textures != null && count > 0) {
            GLES20.glDeleteTextures(count, textures, 0);
        }
    }

    public static void releaseFrameBuffer(int count, int[] frameBufferTextures, int[] frameBuffers) {
        // Both arrays must hold at least count names.
        GLES20.glDeleteTextures(count, frameBufferTextures, 0);
        GLES20.glDeleteFramebuffers(count, frameBuffers, 0);
    }

    public static void releaseProgram(int program) {
        // Program 0 is never a real program, so it is skipped.
        if (program != 0) {
            GLES20.glDeleteProgram(program);
        }
    }

    public static void checkGlError(String op) {
        int error;
        // GL can hold several error flags at once, so this loops until glGetError reports none. It
        // only logs them and never throws.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError " + error);
        }
    }
}
