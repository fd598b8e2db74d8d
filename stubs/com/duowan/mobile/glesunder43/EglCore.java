package com.duowan.mobile.glesunder43;

import javax.microedition.khronos.egl.EGLSurface;

/**
 * Stand-in for the media SDK's EGL context holder: no EGL display here, so making one fails and
 * the callers treat window surfaces as unsupported.
 */
public class EglCore {

    public EglCore() {
        throw new UnsupportedOperationException("no EGL display");
    }

    public EGLSurface createOffscreenSurface(int width, int height) {
        throw new UnsupportedOperationException("no EGL display");
    }

    public void makeCurrent(EGLSurface surface) {
    }

    public void makeNothingCurrent() {
    }

    public void releaseSurface(EGLSurface surface) {
    }

    public void release() {
    }
}
