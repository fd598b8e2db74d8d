/*
 * Plain holder for one decoded frame's pixels, size and timestamp.
 */
package com.zalsaza.mediaedit.mediacodec;

import java.nio.IntBuffer;

public class AVFrame {
    public IntBuffer data;
    public int width;
    public int height;
    public long pts;
}
