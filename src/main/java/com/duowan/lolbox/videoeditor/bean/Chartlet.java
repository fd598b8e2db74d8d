package com.duowan.lolbox.videoeditor.bean;

import android.graphics.drawable.Drawable;

/**
 * A sticker of the quick-camera editor; pending until the editor that added it is confirmed.
 */
public class Chartlet extends ChartletBase {
    public boolean pending = true;

    public Chartlet(Drawable drawable) {
        super(drawable);
    }

    @Override
    public Chartlet copy() throws CloneNotSupportedException {
        return (Chartlet) super.copy();
    }

    /** A fresh sticker with the same picture, text, place and span, for another editing session. */
    public Chartlet toChartlet() throws CloneNotSupportedException {
        return copy();
    }
}
