/*
 * Builds a looping animated sticker from frame drawables.
 */
package com.duowan.lolbox.videoeditor.bean;

import android.graphics.drawable.Drawable;

/**
 * An animated sticker: frames shown chartletDuration ms each, looping.
 */
public class DynamicChartletDrawable extends Chartlet {

    /**
     * Shows frames[0] first, so frames needs at least one entry; a frameDuration of 0 or less
     * keeps the 100 ms default.
     */
    public DynamicChartletDrawable(Drawable[] frames, int frameDuration) {
        super(frames[0]);
        this.frames = frames;
        isDynamic = true;
        dynamicSize = frames.length;
        if (frameDuration > 0) {
            chartletDuration = frameDuration;
        }
    }
}
