package com.yy.mobile.ui.basicgunview.danmucanvas.model;

/**
 * Generation counters shared by every item of one danmu context. An item stores the value it saw;
 * bumping a counter makes all items stale at once (hidden, or due for measuring again).
 */
public class GlobalFlagValues {

    public int MEASURE_RESET_FLAG = 0;
    public int VISIBLE_RESET_FLAG = 0;

    public void resetAll() {
        VISIBLE_RESET_FLAG = 0;
        MEASURE_RESET_FLAG = 0;
    }

    public void updateVisibleFlag() {
        VISIBLE_RESET_FLAG++;
    }

    public void updateMeasureFlag() {
        MEASURE_RESET_FLAG++;
    }
}
