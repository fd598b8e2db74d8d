package com.zalsaza.gpuimage;

import android.opengl.GLES20;

import com.zalsaza.utils.OpenGlUtils;

import java.util.HashMap;

/**
 * One shader program of a multi-pass filter; getHandle finds an attribute or uniform by name
 * (attributes first) and remembers it.
 */
public class GPUImageMShader {
    private int mProgram = 0;
    private final HashMap<String, Integer> mHandles = new HashMap<String, Integer>();

    public void setProgram(String vertexShader, String fragmentShader) {
        deleteProgram();
        mProgram = OpenGlUtils.loadProgram(vertexShader, fragmentShader);
        if (mProgram == 0) {
            throw new RuntimeException("shader program failed to build");
        }
    }

    public void useProgram() {
        GLES20.glUseProgram(mProgram);
    }

    /**
     * The location of the named attribute or uniform, or -1 when the program has none.
     */
    public int getHandle(String name) {
        Integer cached = mHandles.get(name);
        if (cached != null) {
            return cached;
        }
        int handle = GLES20.glGetAttribLocation(mProgram, name);
        if (handle == -1) {
            handle = GLES20.glGetUniformLocation(mProgram, name);
        }
        mHandles.put(name, handle);
        return handle;
    }

    public void deleteProgram() {
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
        mHandles.clear();
    }
}
