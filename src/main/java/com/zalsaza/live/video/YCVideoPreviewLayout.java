package com.zalsaza.live.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layout that holds the camera's preview on the anchor's screen.
 */
public class YCVideoPreviewLayout extends FrameLayout {

    public YCVideoPreviewLayout(Context context) {
        super(context);
    }

    public YCVideoPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
