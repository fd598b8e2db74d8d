/*
 * Implements GLSurfaceView.Renderer for the OpenGL danmu view. addDanmaku queues items into
 * mPending, and each onDrawFrame on the GL thread moves them into mItems. Each frame moves every
 * item by speed times elapsed time, drops those past the left edge and draws the rest as textured
 * quads through one shader program. Both lists are CopyOnWriteArrayList, so a loop walks a
 * snapshot while items are added or removed, and items queued during a frame wait for the next
 * one. Textures come from TexturePool and go back to it when an item leaves; onSurfaceCreated
 * forgets them all, because a new surface brings a new GL context.
 */
package com.yy.mobile.ui.basicgunview.danmuopengl;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;

import com.yy.mobile.hardwareencoder.gpuimage.GPUImageFilter;
import com.yy.mobile.hardwareencoder.gpuimage.util.GLShaderProgram;
import com.yy.mobile.ui.basicgunview.danmuopengl.gunpower.DanmuItem;
import com.yy.mobile.ui.basicgunview.danmuopengl.util.TexturePool;
import com.yy.mobile.util.log.MLog;

import java.nio.FloatBuffer;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the OpenGL danmu view's items as textured quads moving right to left at speed pixels per
 * second. After each frame it hands the view the items on screen (for taps) and asks it to check
 * its lanes; with no item left it tells the view to stop continuous rendering.
 */
public class DanmakuSurfaceViewRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = "DanmakuSurfaceViewRenderer";

    /** Told of the renderer's progress, on the GL thread. */
    public interface RenderListener {
        void onInited();

        /** After each frame: the lanes may have freed. */
        void onOpenDanmuSwitch();

        /** Nothing is left to move: rendering can go back to on demand. */
        void onInitDrawMode();

        /** The items now on screen. */
        void onListInit(CopyOnWriteArrayList<DanmuItem> list);
    }

    /**
     * Maps pixel positions through uMatrix, the orthographic projection built in onSurfaceChanged,
     * and passes the texture coordinates on to the fragment shader.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = uMatrix * aPosition;\n"
                    + "  vTexCoord = aTexCoord;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D uTexture;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
                    + "}\n";
    /**
     * Matches drawItem's vertex order, (left,top), (left,bottom), (right,top), (right,bottom), so
     * the bitmap's first row lands at the quad's top.
     */
    private static final float[] TEX_COORDS = {0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f};

    private final GLSurfaceView mView;
    private final CopyOnWriteArrayList<DanmuItem> mItems = new CopyOnWriteArrayList<>();
    /**
     * Filled by addDanmaku from any thread and emptied into mItems only on the GL thread.
     */
    private final CopyOnWriteArrayList<DanmuItem> mPending = new CopyOnWriteArrayList<>();
    private RenderListener mListener;
    /**
     * Volatile because setSpeed can run off the GL thread while frames read the value.
     */
    private volatile float mSpeed = 120;
    /**
     * 0 means no frame has been timed yet, so the next frame moves nothing.
     */
    private long mLastFrameTime;
    private int mWidth;
    private int mHeight;

    private final GLShaderProgram mProgram = new GLShaderProgram();
    private final float[] mProjection = new float[16];
    /**
     * Scratch space reused for every quad, so no buffer is allocated per item.
     */
    private final float[] mQuad = new float[8];
    private final FloatBuffer mQuadBuffer = GPUImageFilter.floatBuffer(new float[8]);
    private final FloatBuffer mTexBuffer = GPUImageFilter.floatBuffer(TEX_COORDS);

    public DanmakuSurfaceViewRenderer(Context context, GLSurfaceView view) {
        mView = view;
    }

    public void setListener(RenderListener listener) {
        mListener = listener;
    }

    /** Pixels per second. */
    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public float getSpeed() {
        return mSpeed;
    }

    /** Queues the item; it enters at the right edge on the next frame. */
    public void addDanmaku(DanmuItem item) {
        if (item != null && item.bitmap != null) {
            mPending.add(item);
        }
    }

    public int getItemCount() {
        return mItems.size() + mPending.size();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Texture names from the old context are no longer valid, so the pool forgets them. Each
        // item's textureId is zeroed, which makes drawItem upload its bitmap again.
        TexturePool.uninit();
        for (DanmuItem item : mItems) {
            item.textureId = 0;
        }
        if (!mProgram.setProgram(VERTEX_SHADER, FRAGMENT_SHADER)) {
            MLog.error(TAG, "danmu shaders did not build");
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        // Source colour is taken at full weight, which suits Android's premultiplied-alpha
        // bitmaps.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Keeps the first frame on the new surface from jumping by the time the surface was gone.
        mLastFrameTime = 0;
        if (mListener != null) {
            mListener.onInited();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mWidth = width;
        mHeight = height;
        GLES20.glViewport(0, 0, width, height);
        // Pixel coordinates with y down, as the view measures them.
        Matrix.orthoM(mProjection, 0, 0, width, height, 0, -1, 1);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        long now = SystemClock.uptimeMillis();
        // Distance equals speed times elapsed seconds: at 120 px/s a 16 ms frame moves 1.92 px.
        float step = mLastFrameTime == 0 ? 0 : mSpeed * (now - mLastFrameTime) / 1000f;
        mLastFrameTime = now;

        if (!mPending.isEmpty()) {
            // Iterates a snapshot; an item queued after it is taken stays in mPending for the next
            // frame.
            for (DanmuItem pending : mPending) {
                mItems.add(pending);
                mPending.remove(pending);
            }
        }
        mProgram.useProgram();
        mProgram.setUniformMatrix4fv("uMatrix", mProjection);
        for (DanmuItem item : mItems) {
            // offsetX grows each frame, so the left edge at mWidth - offsetX moves left.
            item.offsetX += step;
            // With a width of 1080 and a bitmap 300 px wide, the item leaves once offsetX passes
            // 1380.
            if (item.isOut(mWidth)) {
                mItems.remove(item);
                TexturePool.recycle(item.textureId);
                item.textureId = 0;
                continue;
            }
            drawItem(item);
        }
        if (mListener != null) {
            // Hands over the live list, not a copy, so the listener sees later removals.
            mListener.onListInit(mItems);
            mListener.onOpenDanmuSwitch();
            if (mItems.isEmpty() && mPending.isEmpty()) {
                // Once everything has left, timing restarts so that the next item does not jump by
                // the idle gap.
                mLastFrameTime = 0;
                mListener.onInitDrawMode();
            }
        }
    }

    private void drawItem(DanmuItem item) {
        // Uploads the texture on the item's first drawn frame. An item with no bitmap or a
        // recycled one is not drawn, but it still moves and is dropped at the edge.
        if (item.textureId == 0) {
            if (item.bitmap == null || item.bitmap.isRecycled()) {
                return;
            }
            item.textureId = TexturePool.obtain(item.bitmap);
        }
        // With a width of 1080 and offsetX of 100, the left edge is at 980.
        float left = mWidth - item.offsetX;
        float top = item.offsetY;
        float right = left + item.bitmapWidth;
        float bottom = top + item.bitmapHeight;
        mQuad[0] = left;
        mQuad[1] = top;
        mQuad[2] = left;
        mQuad[3] = bottom;
        mQuad[4] = right;
        mQuad[5] = top;
        mQuad[6] = right;
        mQuad[7] = bottom;
        mQuadBuffer.clear();
        // Rewinds to position 0 so GL reads the quad from its first coordinate.
        mQuadBuffer.put(mQuad).position(0);

        mProgram.setUniformTexture("uTexture", 0, item.textureId, GLES20.GL_TEXTURE_2D);
        mProgram.setVertexAttribPointer("aPosition", 2, GLES20.GL_FLOAT, false, 0, mQuadBuffer);
        mProgram.setVertexAttribPointer("aTexCoord", 2, GLES20.GL_FLOAT, false, 0, mTexBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Both attributes are turned off again after each quad.
        mProgram.disableVertexAttribArray("aPosition");
        mProgram.disableVertexAttribArray("aTexCoord");
    }
}
