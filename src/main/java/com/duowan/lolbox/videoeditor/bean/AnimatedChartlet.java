package com.duowan.lolbox.videoeditor.bean;

import android.graphics.drawable.Drawable;

/**
 * The animated sticker the quick-camera editor places; frames are picked by index.
 */
public class AnimatedChartlet extends DynamicChartletDrawable {

    public AnimatedChartlet(Drawable[] frames, int frameDuration) {
        super(frames, frameDuration);
    }

    public void setFrameIndex(int index) {
        setCurrIndex(index);
    }

    public void setCurrentFrame(int index) {
        setCurrIndex(index);
    }
}
