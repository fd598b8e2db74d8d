package com.yy.mobile.hardwareencoder.gpuimage;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.yy.mobile.hardwareencoder.gpuimage.util.GLShaderProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * A filter of the camera preview: a shader program drawing the input texture (a 2D texture, or
 * the camera's external texture after onInitExt(true)) with the texture matrix the camera gives.
 * This base one draws the picture unchanged; subclasses add passes. All calls but runOnDraw are
 * made on the GL thread: init, then onOutputSizeChanged, then onDraw per frame, destroy at the end.
 */
public class GPUImageFilter {

    public static final String NO_FILTER_VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = (uTexMatrix * inputTextureCoordinate).xy;\n"
            + "}";
    public static final String NO_FILTER_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";
    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    private final LinkedList<Runnable> mRunOnDraw = new LinkedList<>();
    private final String mVertexShader;
    private String mFragmentShader;
    private final GLShaderProgram mProgram = new GLShaderProgram();
    protected int mOutputWidth;
    protected int mOutputHeight;
    /** GL_TEXTURE_2D, or GL_TEXTURE_EXTERNAL_OES for the camera's texture. */
    protected int mTextureTarget = GLES20.GL_TEXTURE_2D;
    protected boolean mIsInitialized;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
    }

    /** Builds the program for input of the given kind and calls onInit. */
    public final void init(boolean isForExternalTextureInput) {
        onInitExt(isForExternalTextureInput);
        if (isForExternalTextureInput && !mFragmentShader.contains("samplerExternalOES")) {
            mFragmentShader = "#extension GL_OES_EGL_image_external : require\n"
                    + mFragmentShader.replace("uniform sampler2D", "uniform samplerExternalOES");
        }
        mProgram.setProgram(mVertexShader, mFragmentShader);
        mIsInitialized = true;
        onInit();
    }

    /** Which texture kind is drawn; subclasses may adapt their shaders. */
    public void onInitExt(boolean isForExternalTextureInput) {
        mTextureTarget = isForExternalTextureInput ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
    }

    /** After the program is built: subclasses make their own GL objects. */
    public void onInit() {
    }

    public final void destroy() {
        mIsInitialized = false;
        mProgram.destory();
        onDestroy();
    }

    public void onDestroy() {
    }

    public void onOutputSizeChanged(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    public int getOutputWidth() {
        return mOutputWidth;
    }

    public int getOutputHeight() {
        return mOutputHeight;
    }

    /** Draws textureId of textureTarget, its coordinates moved by texMatrix (4x4, column-major). */
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer, int textureTarget, float[] texMatrix) {
        mProgram.useProgram();
        runPendingOnDrawTasks();
        if (!mIsInitialized) {
            return;
        }
        mProgram.setVertexAttribPointer("position", 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        mProgram.setVertexAttribPointer("inputTextureCoordinate", 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        mProgram.setUniformMatrix4fv("uTexMatrix", texMatrix != null ? texMatrix : IDENTITY);
        if (textureId != -1) {
            mProgram.setUniformTexture("inputImageTexture", 0, textureId, textureTarget);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        mProgram.disableVertexAttribArray("position");
        mProgram.disableVertexAttribArray("inputTextureCoordinate");
        GLES20.glBindTexture(textureTarget, 0);
    }

    /** Runs the tasks queued by runOnDraw, in order. */
    protected void runPendingOnDrawTasks() {
        synchronized (mRunOnDraw) {
            while (!mRunOnDraw.isEmpty()) {
                mRunOnDraw.removeFirst().run();
            }
        }
    }

    /** Queues work for the GL thread (before the next frame). */
    protected void runOnDraw(Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.addLast(runnable);
        }
    }

    /** A direct float buffer holding values. */
    public static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
