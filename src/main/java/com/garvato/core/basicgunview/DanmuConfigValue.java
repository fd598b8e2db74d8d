package com.garvato.core.basicgunview;

/**
 * How the danmaku layer is drawn.
 */
public enum DanmuConfigValue {
    OpenGLSurfaceView,
    Canvas
}
