/*
 * Holds shared drawing settings for the danmaku view: an Android displayer created with the
 * context, global flag values, a vertical offset and a line height.
 */
package com.yy.mobile.ui.basicgunview.danmucanvas.model.android;

import com.yy.mobile.ui.basicgunview.danmucanvas.model.AbsDisplayer;
import com.yy.mobile.ui.basicgunview.danmucanvas.model.GlobalFlagValues;

public class DanmakuContext {
    /**
     * The field is final, so getDanmuWidth always reports this displayer's width.
     */
    private final AbsDisplayer mDisplayer = new AndroidDisplayer();
    public final GlobalFlagValues mGlobalFlagValues = new GlobalFlagValues();
    public float detalOffset;
    public float lineHeight;


    public static DanmakuContext create() {
        DanmakuContext config = new DanmakuContext();
        return config;
    }

    public AbsDisplayer getDisplayer() {
        return mDisplayer;
    }

    public float getDetalOffset() {
        return detalOffset;
    }

    public void setDetalOffset(float mDetalOffset) {
        this.detalOffset = mDetalOffset;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float mLineHeight) {
        this.lineHeight = mLineHeight;
    }

    /**
     * DanmuViewController compares this width with an item's position to decide when a lane has
     * room again.
     */
    public int getDanmuWidth() {
      return   mDisplayer.getWidth();
    }
}
