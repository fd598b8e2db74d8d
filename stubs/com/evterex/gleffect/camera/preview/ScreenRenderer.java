package com.evterex.gleffect.camera.preview;

/**
 * Stand-in for the GL effect library's screen renderer (its GL renderer is not here): it draws
 * nothing.
 */
class ScreenRenderer {

    ScreenRenderer(int width, int height) {
    }

    void draw(int textureId) {
    }
}
