package com.duowan.lolbox.videoeditor.bean;

import android.graphics.drawable.Drawable;

/**
 * An animated sticker of the photo-video editor: frames shown chartletDuration ms each, looping.
 */
public class AnimatedOverlay extends VideoOverlay {

    public AnimatedOverlay(Drawable[] frames, int frameDuration) {
        super(frames[0]);
        this.frames = frames;
        isDynamic = true;
        dynamicSize = frames.length;
        if (frameDuration > 0) {
            chartletDuration = frameDuration;
        }
    }

    public void setFrameIndex(int index) {
        setCurrIndex(index);
    }
}
