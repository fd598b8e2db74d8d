package com.duowan.mobile.glesunder43;

import android.view.Surface;

/**
 * Stand-in for the media SDK's EGL window surface (see EglCore: none can be made here).
 */
public class WindowSurface {

    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        throw new UnsupportedOperationException("no EGL display");
    }

    public void release() {
    }
}
