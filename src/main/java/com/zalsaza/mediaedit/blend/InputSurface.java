/*
 * Wraps an encoder's input Surface in an EGL window surface for GLES 2 rendering. init builds a
 * display, a recordable RGBA8888 config, a context and a window surface, then leaves them current
 * on the calling thread. A frame is produced by drawing, calling setPresentationTime, then
 * swapBuffers. release tears down the EGL objects and the Surface, which the wrapper takes
 * ownership of in init.
 */
package com.zalsaza.mediaedit.blend;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL window surface over a Surface (an encoder's input): GL drawing made current on it goes to
 * the encoder at swapBuffers, stamped with the time set before. The context shares with the one
 * current on the calling thread, so that thread's textures can be drawn into it.
 */
public class InputSurface {
    /**
     * EGL_RECORDABLE_ANDROID asks for a config whose output a video encoder can consume.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private EGLDisplay mEGLDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mEGLContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;
    private Surface mSurface;

    public void init(Surface surface) {
        if (surface == null) {
            throw new NullPointerException("surface is null");
        }
        mSurface = surface;
        // Read before anything else, so init must be called on the thread whose context's textures
        // will be drawn here.
        EGLContext sharedContext = EGL14.eglGetCurrentContext();
        mEGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (mEGLDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] version = new int[2];
        // The major and minor EGL versions land in version[0] and version[1].
        if (!EGL14.eglInitialize(mEGLDisplay, version, 0, version, 1)) {
            throw new RuntimeException("unable to initialize EGL14");
        }
        int[] attribList = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Only one config is requested. numConfigs of 0 means nothing matched, even when the call
        // itself succeeds.
        if (!EGL14.eglChooseConfig(mEGLDisplay, attribList, 0, configs, 0, configs.length, numConfigs, 0)
                || numConfigs[0] == 0) {
            throw new RuntimeException("unable to find RGB888+recordable ES2 EGL config");
        }
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        // With a shared context, textures created in the caller's context can be sampled while
        // this surface is current.
        mEGLContext = EGL14.eglCreateContext(mEGLDisplay, configs[0],
                sharedContext != null ? sharedContext : EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
        checkEglError("eglCreateContext");
        int[] surfaceAttribs = {EGL14.EGL_NONE};
        mEGLSurface = EGL14.eglCreateWindowSurface(mEGLDisplay, configs[0], mSurface, surfaceAttribs, 0);
        checkEglError("eglCreateWindowSurface");
        // After this the new context replaces the previously current one on this thread. Code that
        // still needs the old context must make it current again.
        makeCurrent();
    }

    public void makeCurrent() {
        if (!EGL14.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    public boolean swapBuffers() {
        // Failure comes back as false rather than an exception, so callers must check the result.
        return EGL14.eglSwapBuffers(mEGLDisplay, mEGLSurface);
    }

    /**
     * Time stamp, in nanoseconds, of the frame the next swapBuffers sends.
     */
    public void setPresentationTime(long nsecs) {
        // Must be called before swapBuffers, because it stamps the frame that the swap submits.
        EGLExt.eglPresentationTimeANDROID(mEGLDisplay, mEGLSurface, nsecs);
    }

    public int getWidth() {
        int[] value = new int[1];
        // This is the surface's actual size as EGL reports it, which follows the Surface's
        // buffers.
        EGL14.eglQuerySurface(mEGLDisplay, mEGLSurface, EGL14.EGL_WIDTH, value, 0);
        return value[0];
    }

    public int getHeight() {
        int[] value = new int[1];
        EGL14.eglQuerySurface(mEGLDisplay, mEGLSurface, EGL14.EGL_HEIGHT, value, 0);
        return value[0];
    }

    public void release() {
        if (mEGLDisplay != EGL14.EGL_NO_DISPLAY) {
            // Unbinding first lets the surface and context be destroyed immediately, because EGL
            // defers destroying objects that are still current.
            EGL14.eglMakeCurrent(mEGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(mEGLDisplay, mEGLSurface);
            EGL14.eglDestroyContext(mEGLDisplay, mEGLContext);
        }
        if (mSurface != null) {
            mSurface.release();
        }
        // With the fields reset, a second release finds nothing to destroy or release and does
        // nothing.
        mEGLDisplay = EGL14.EGL_NO_DISPLAY;
        mEGLContext = EGL14.EGL_NO_CONTEXT;
        mEGLSurface = EGL14.EGL_NO_SURFACE;
        mSurface = null;
    }

    private static void checkEglError(String msg) {
        int error = EGL14.eglGetError();
        if (error != EGL14.EGL_SUCCESS) {
            // Only the most recent EGL call's error is checked, so this must run right after the
            // call in question.
            throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }
}
