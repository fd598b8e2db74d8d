package com.zalsaza.gpuimage;

import java.nio.ByteBuffer;

/**
 * Stand-in for the media SDK's offscreen GL pixel buffer (no GL here): nothing is drawn, so
 * nothing is copied out.
 */
public class PixelBuffer {

    private GPUImageRenderer renderer;

    public PixelBuffer(int width, int height) {
    }

    public void setRenderer(GPUImageRenderer renderer) {
        this.renderer = renderer;
    }

    public void copyBufferFromGl(ByteBuffer out) {
    }

    public void destroy() {
        renderer = null;
    }
}
