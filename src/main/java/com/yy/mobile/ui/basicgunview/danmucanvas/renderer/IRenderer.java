/*
 * Sets out what a danmu renderer must do. draw takes a displayer, the items and the current play
 * time, and returns a RenderingState describing the frame it drew. alignBottom and the
 * shown-listener methods configure the renderer.
 */
package com.yy.mobile.ui.basicgunview.danmucanvas.renderer;

import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.BaseDanmaku;
import com.yy.mobile.ui.basicgunview.danmucanvas.model.IDanmakus;
import com.yy.mobile.ui.basicgunview.danmucanvas.model.IDisplayer;

/**
 * Lays out and draws one frame of items on a displayer.
 */
public interface IRenderer {

    interface OnDanmakuShownListener {
        void onDanmakuShown(BaseDanmaku danmaku);
    }

    /** What the last frame drew. */
    class RenderingState {
        public int totalDanmakuCount;
        public boolean nothingRendered;
        public long consumingTime;

        /**
         * Adds up across calls until reset and returns the running total: adding 3 and then 2
         * returns 5.
         */
        public int addTotalCount(int count) {
            totalDanmakuCount += count;
            return totalDanmakuCount;
        }

        public void reset() {
            totalDanmakuCount = 0;
            nothingRendered = false;
            consumingTime = 0;
        }
    }

    RenderingState draw(IDisplayer disp, IDanmakus danmakus, long startRenderTime);

    void alignBottom(boolean enable);

    void setOnDanmakuShownListener(OnDanmakuShownListener onDanmakuShownListener);

    void removeOnDanmakuShownListener();
}
