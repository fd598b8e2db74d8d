package com.yy.mobile.ui.basicgunview.danmucanvas.model;

import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.BaseDanmaku;

/**
 * Surface the items are drawn on: its size and density, drawing and measuring one item.
 */
public interface IDisplayer {

    int getWidth();

    int getHeight();

    float getDensity();

    int getDensityDpi();

    /** Draws the item at its current place; returns 1 when something was drawn, 0 otherwise. */
    int draw(BaseDanmaku danmaku);

    /** Sets the item's paint width and height when they are not known yet. */
    void measure(BaseDanmaku danmaku, boolean fromWorkerThread);

    void setSize(int width, int height);

    void setDensities(float density, int densityDpi);
}
