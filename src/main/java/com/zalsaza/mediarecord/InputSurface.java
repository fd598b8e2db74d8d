package com.zalsaza.mediarecord;

import android.view.Surface;

/**
 * The recorder's EGL surface over the video encoder's input, made on the GL thread of the preview.
 */
public class InputSurface extends com.zalsaza.mediaedit.blend.InputSurface {
    public InputSurface(Surface surface) {
        init(surface);
    }
}
