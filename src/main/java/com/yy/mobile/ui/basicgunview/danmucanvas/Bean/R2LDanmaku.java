/*
 * Item that moves right to left. Each layout call moves x left by the r argument, starting from
 * the displayer's right edge, and sets y only while the item is not yet shown.
 */
package com.yy.mobile.ui.basicgunview.danmucanvas.Bean;

import com.yy.mobile.ui.basicgunview.danmucanvas.model.IDisplayer;

public class R2LDanmaku extends BaseDanmaku {

    protected static final long MAX_RENDERING_TIME = 100;
    protected static final long CORDON_RENDERING_TIME = 40;

    protected float x = 0;
    protected float y = -1;

    public R2LDanmaku() {
    }

    public R2LDanmaku(Duration duration) {
    }

    @Override
    public void layout(IDisplayer disp, float l, float t, float r, float b) {
        this.x = getAccurateLeft(disp, r);

        if (!isShown()) {
            // The vertical position is fixed once; after setVisibility(true), later layout calls
            // change only x until the global visible flag changes.
            this.y = t + b - paintHeight;
            setVisibility(true);
        }
    }

    protected float getAccurateLeft(IDisplayer disp, float right) {
        // x of 0 means the item has not been placed yet. With width 1080 and a step of 5, x goes
        // 1075, then 1070.
        return x == 0 ? disp.getWidth() - right : x - right;
    }

    @Override
    public float getLeft() {
        return this.x;
    }

    @Override
    public float getTop() {
        return y;
    }

    @Override
    public void setTop(float top) {
        this.y = top;
    }

    @Override
    public float getRight() {
        return this.x + this.paintWidth;
    }

    @Override
    public float getBottom() {
        return this.y + this.paintHeight;
    }

    @Override
    public void measure(IDisplayer disp, boolean fromWorkerThread) {
        super.measure(disp, fromWorkerThread);
    }
}
