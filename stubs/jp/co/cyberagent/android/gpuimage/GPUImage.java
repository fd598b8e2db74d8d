/*
 * Stand-in for GPUImage for Android 1.x (jp.co.cyberagent.android.gpuimage): shows the camera preview on a GLSurfaceView through an OpenGL ES 2 filter.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the camera preview through the current filter on a GLSurfaceView. Each NV21 preview frame
 * is turned into an RGBA texture (in Java here) and drawn by the filter, rotated and flipped as
 * set up.
 */
public class GPUImage {

    private final Context context;
    private GLSurfaceView glSurfaceView;
    private GPUImageFilter filter = new GPUImageFilter();
    private final Renderer renderer = new Renderer();
    private ce previewFrameListener;
    private cd drawFrameListener;

    public GPUImage(Context context) {
        this.context = context;
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        glSurfaceView = view;
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(renderer);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glSurfaceView.requestRender();
    }

    public void setFilter(final GPUImageFilter newFilter) {
        final GPUImageFilter old = filter;
        filter = newFilter;
        renderer.runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (old != null && old != newFilter && old.isInitialized()) {
                    old.destroy();
                }
                newFilter.init();
                GLES20.glUseProgram(newFilter.mGLProgId);
                newFilter.onOutputSizeChanged(renderer.outputWidth, renderer.outputHeight);
            }
        });
        requestRender();
    }

    /** Shows the camera's preview, turned by degrees and flipped as asked. */
    public void setUpCamera(final Camera camera, final int degrees, final boolean flipHorizontal,
                            final boolean flipVertical) {
        // GPUImage 1.x switches the view to continuous rendering in setUpCamera. This stub keeps
        // render-when-dirty, so the view redraws only when a preview frame, a filter change or b()
        // asks for it.
        renderer.setRotation(degrees, flipHorizontal, flipVertical);
        renderer.runOnDraw(new Runnable() {
            @Override
            public void run() {
                renderer.startPreview(camera);
            }
        });
        requestRender();
    }

    /** The obfuscated build's names: listeners of preview frames (ce) and drawn frames (cd). */
    public void a(ce listener) {
        previewFrameListener = listener;
    }

    public void a(cd listener) {
        drawFrameListener = listener;
    }

    public void a(GPUImageFilter newFilter) {
        setFilter(newFilter);
    }

    public void a(GLSurfaceView view) {
        setGLSurfaceView(view);
    }

    public void a(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
        setUpCamera(camera, degrees, flipHorizontal, flipVertical);
    }

    /** Drops the frame shown (before another camera is set up). */
    public void b() {
        renderer.runOnDraw(new Runnable() {
            @Override
            public void run() {
                renderer.textureId = -1;
            }
        });
        requestRender();
    }

    private void requestRender() {
        if (glSurfaceView != null) {
            glSurfaceView.requestRender();
        }
    }

    private class Renderer implements GLSurfaceView.Renderer, Camera.PreviewCallback {
        private final java.util.LinkedList<Runnable> runOnDraw = new java.util.LinkedList<>();
        private final FloatBuffer cube = floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
        private FloatBuffer texture = floats(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f);
        private int textureId = -1;
        private int outputWidth, outputHeight;
        private int[] rgba;
        private SurfaceTexture surfaceTexture;

        void runOnDraw(Runnable runnable) {
            synchronized (runOnDraw) {
                runOnDraw.addLast(runnable);
            }
        }

        void setRotation(int degrees, boolean flipHorizontal, boolean flipVertical) {
            float[] base = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
            int turns = ((degrees % 360) + 360) % 360 / 90;
            float[] rotated = base.clone();
            for (int t = 0; t < turns; t++) {
                // each corner takes the coordinate of the corner a quarter turn before it
                rotated = new float[]{rotated[2], rotated[3], rotated[6], rotated[7],
                        rotated[0], rotated[1], rotated[4], rotated[5]};
            }
            for (int i = 0; i < 8; i += 2) {
                if (flipHorizontal) rotated[i] = 1f - rotated[i];
                if (flipVertical) rotated[i + 1] = 1f - rotated[i + 1];
            }
            texture = floats(rotated);
        }

        void startPreview(Camera camera) {
            try {
                if (surfaceTexture == null) {
                    int[] ids = new int[1];
                    GLES20.glGenTextures(1, ids, 0);
                    surfaceTexture = new SurfaceTexture(ids[0]);
                }
                camera.setPreviewTexture(surfaceTexture);
                camera.setPreviewCallback(this);
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPreviewFrame(final byte[] data, final Camera camera) {
            final Camera.Size size = camera.getParameters().getPreviewSize();
            if (previewFrameListener != null) {
                previewFrameListener.onPreviewFrame(data, size.width, size.height);
            }
            if (rgba == null || rgba.length != size.width * size.height) {
                rgba = new int[size.width * size.height];
            }
            // Every preview frame queues its own conversion and upload. GPUImage 1.x queues one
            // only when the draw queue is empty, so it drops frames while the GL thread lags. It
            // also converts the frame in its native library rather than in Java, and hands the
            // buffer back with addCallbackBuffer.
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    nv21ToArgb(data, size.width, size.height, rgba);
                    textureId = loadTexture(rgba, size.width, size.height, textureId);
                }
            });
            requestRender();
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            filter.init();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            outputWidth = width;
            outputHeight = height;
            GLES20.glViewport(0, 0, width, height);
            GLES20.glUseProgram(filter.mGLProgId);
            filter.onOutputSizeChanged(width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            synchronized (runOnDraw) {
                while (!runOnDraw.isEmpty()) {
                    runOnDraw.removeFirst().run();
                }
            }
            // Draws with fixed full-view quad corners, so the picture is stretched to the view.
            // GPUImage 1.x instead rescales the coordinates to the frame's aspect ratio whenever
            // the output or frame size changes.
            filter.onDraw(textureId, cube, texture);
            if (drawFrameListener != null) {
                drawFrameListener.onDrawFrame(textureId);
            }
        }
    }

    private static FloatBuffer floats(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    private static void nv21ToArgb(byte[] yuv, int width, int height, int[] out) {
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            int uvp = frameSize + (j >> 1) * width;
            int u = 0, v = 0;
            for (int i = 0; i < width; i++) {
                int y = Math.max(0, (0xff & yuv[j * width + i]) - 16);
                if ((i & 1) == 0 && uvp + 1 < yuv.length) {
                    v = (0xff & yuv[uvp++]) - 128;
                    u = (0xff & yuv[uvp++]) - 128;
                }
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                // bytes in memory as R, G, B, A for GL_RGBA upload
                out[j * width + i] = 0xff000000 | ((b << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((r >> 10) & 0xff);
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 262143 ? 262143 : value);
    }

    private static int loadTexture(int[] data, int width, int height, int usedTexId) {
        java.nio.IntBuffer buffer = java.nio.IntBuffer.wrap(data);
        int[] textures = new int[1];
        if (usedTexId == -1) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            textures[0] = usedTexId;
        }
        return textures[0];
    }
}
