package com.evterex.gleffect.camera.preview;

/**
 * Stand-in for the GL effect library's camera frame buffer (its GL renderer is not here): it keeps
 * the frame's transform and renders nothing.
 */
class CameraFrameBuffer {

    private float[] transform;

    CameraFrameBuffer(int width, int height) {
    }

    int getTextureId() {
        return 0;
    }

    void setTransformMatrix(float[] matrix) {
        transform = matrix;
    }

    void render() {
    }
}
