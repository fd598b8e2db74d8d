package com.evterex.gleffect;

public class GLEffectNative {
    public static native void init(int textureId, int width, int height);

    public static native void clear();

    private static boolean supported;

    static {
        // Runs when the class is first loaded, so the native methods above are bound before any
        // call; without the library the effects are not supported.
        try {
            System.loadLibrary("gleffect");
            supported = true;
        } catch (UnsatisfiedLinkError e) {
            supported = false;
        }
    }

    public static boolean isSupported() {
        return supported;
    }
}
