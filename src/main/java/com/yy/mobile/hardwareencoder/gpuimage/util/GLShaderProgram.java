/*
 * Builds a program from two shader sources and caches each uniform and attribute location by name,
 * with attributes kept under an "a:" prefix so a uniform and an attribute of the same name don't
 * collide. setProgram frees any earlier program first and destory clears the cache, so locations
 * from an old program are never reused.
 */
package com.yy.mobile.hardwareencoder.gpuimage.util;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * A linked GLES 2 program with its uniform and attribute locations looked up by name (and kept).
 * Call on the GL thread.
 */
public class GLShaderProgram {

    private int mProgram;
    private final Map<String, Integer> mLocations = new HashMap<String, Integer>();

    /** Compiles and links the two shaders; false when either fails. */
    public boolean setProgram(String vertexShader, String fragmentShader) {
        // Freed before compiling, so when compiling or linking fails mProgram stays 0 and
        // useProgram selects no program.
        destory();
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        // A shader that fails to compile is already deleted inside loadShader, which returns 0.
        if (vs == 0 || fs == 0) {
            return false;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Shaders may be deleted once attached; GL keeps them until the program itself is deleted.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        if (status[0] == 0) {
            GLES20.glDeleteProgram(program);
            return false;
        }
        mProgram = program;
        return true;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public void useProgram() {
        GLES20.glUseProgram(mProgram);
    }

    /**
     * Looked up once per name; a name the program lacks is cached as -1, which glUniform calls
     * ignore.
     */
    private int uniform(String name) {
        Integer loc = mLocations.get(name);
        if (loc == null) {
            loc = GLES20.glGetUniformLocation(mProgram, name);
            mLocations.put(name, loc);
        }
        return loc;
    }

    private int attribute(String name) {
        Integer loc = mLocations.get("a:" + name);
        if (loc == null) {
            loc = GLES20.glGetAttribLocation(mProgram, name);
            mLocations.put("a:" + name, loc);
        }
        return loc;
    }

    public void setUniform1f(String name, float value) {
        GLES20.glUniform1f(uniform(name), value);
    }

    /** Binds textureId (of target) to texture unit unit and points the sampler name at it. */
    public void setUniformTexture(String name, int unit, int textureId, int target) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(target, textureId);
        // The sampler uniform gets the unit number, not the texture name; unit 0 means
        // GL_TEXTURE0.
        GLES20.glUniform1i(uniform(name), unit);
    }

    /** Sets the 4x4 (column-major) matrix uniform name. */
    public void setUniformMatrix4fv(String name, float[] matrix) {
        // Count 1 and no transpose: the array must already be column-major, 16 floats from offset
        // 0.
        GLES20.glUniformMatrix4fv(uniform(name), 1, false, matrix, 0);
    }

    public void disableVertexAttribArray(String name) {
        GLES20.glDisableVertexAttribArray(attribute(name));
    }

    public void setVertexAttribPointer(String name, int size, int type, boolean normalized, int stride, FloatBuffer buffer) {
        int loc = attribute(name);
        // Rewinds the buffer so GL reads from its first element; stride 0 means the values are
        // tightly packed.
        buffer.position(0);
        GLES20.glVertexAttribPointer(loc, size, type, normalized, stride, buffer);
        GLES20.glEnableVertexAttribArray(loc);
    }

    public void destory() {
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            // Zeroed so a second destory, or one before any program exists, deletes nothing.
            mProgram = 0;
        }
        mLocations.clear();
    }
}
