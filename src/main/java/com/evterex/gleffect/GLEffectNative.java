package com.evterex.gleffect;

public class GLEffectNative {
    public static native void init(int textureId, int width, int height);

    public static native void clear();

    static {
        // Runs when the class is first loaded, so the native methods above are bound before any
        // call.
        System.loadLibrary("gleffect");
    }
}
