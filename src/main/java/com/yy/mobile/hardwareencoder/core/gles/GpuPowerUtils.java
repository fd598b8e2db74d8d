package com.yy.mobile.hardwareencoder.core.gles;

/**
 * The GPU's renderer name, recorded by the GL thread once it has a context.
 */
public class GpuPowerUtils {

    public static volatile String mGPURender = "";

    /** Records GLES20.glGetString(GL_RENDERER) from a thread with a current GL context. */
    public static void recordGpuRenderer(String renderer) {
        mGPURender = renderer == null ? "" : renderer;
    }

    public static String getGpuRenderer() {
        return mGPURender;
    }
}
