/*
 * Abstract base for one item on a drawing surface: it holds the text content, a cached bitmap and
 * its pool slot, measured paint size, a y row, an appear time and padding, and hands drawing and
 * measuring to an IDisplayer. Subclasses supply geometry through layout and the left, top, right
 * and bottom getters. Visibility and measurement are tied to counters in the shared
 * GlobalFlagValues. An item counts as shown only while the flag it saved matches the current
 * VISIBLE_RESET_FLAG, so changing that global counter hides every item at once. flags must be
 * assigned before measure, isShown or setVisibility(true), because each of them reads it.
 */
package com.yy.mobile.ui.basicgunview.danmucanvas.Bean;

import android.graphics.Bitmap;

import com.yy.mobile.ui.basicgunview.danmucanvas.model.GlobalFlagValues;
import com.yy.mobile.ui.basicgunview.danmucanvas.model.IDisplayer;

public abstract class BaseDanmaku {
    public static final String DANMAKU_BR_CHAR = "/n";
    public static final int INVISIBLE = 0;
    public static final int VISIBLE = 1;

    //y轴位置
    public int y_position = 0;
    public long gunId;
    public String content = "";

    //当前弹幕的cache
    public Bitmap cache;
    //bitmap在其中的位置
    public int poolPos = -1;

    //view宽度
    public float paintWidth = -1;

    //view高度
    public float paintHeight = -1;

    /**
     * Copy of flags.VISIBLE_RESET_FLAG taken when the item was last made visible; isShown compares
     * it with the live value.
     */
    private int visibleResetFlag = 0;

    public int measureResetFlag = 0;

    public GlobalFlagValues flags = null;

    public int visibility;
    public int index;

    /**
     * 弹幕出现的时间
     */
    public long time;

    /**
     * 行间隔
     */
    public int padding = 0;

    public int draw(IDisplayer disp) {
        return disp.draw(this);
    }

    public void measure(IDisplayer disp, boolean fromWorkerThread) {
        disp.measure(this, fromWorkerThread);
        // Stamps which measure generation this size belongs to, so it can later be compared with
        // the current global MEASURE_RESET_FLAG.
        this.measureResetFlag = flags.MEASURE_RESET_FLAG;
    }

    public abstract void layout(IDisplayer disp, float l, float t, float b, float r);

    public abstract float getLeft();

    public abstract float getTop();

    public abstract void setTop(float top);

    public abstract float getRight();

    public abstract float getBottom();

    public boolean isShown() {
        return visibility == VISIBLE && visibleResetFlag == flags.VISIBLE_RESET_FLAG;
    }

    public boolean isTimeOut() {
        // True once the item has passed fully beyond the left edge: with paintWidth 100, a left of
        // -101 gives true and a left of -100 gives false.
        return getLeft() < 0 && Math.abs(getLeft()) > paintWidth;
    }

    public boolean isOutside() {
        // Same test as isTimeOut, but it is also true while paintWidth is still negative, as with
        // its initial -1 before measuring; && binds tighter than ||.
        return paintWidth < 0 || getLeft() < 0 && Math.abs(getLeft()) > paintWidth;
    }

    public void setVisibility(boolean b) {
        if (b) {
            this.visibleResetFlag = flags.VISIBLE_RESET_FLAG;
            this.visibility = VISIBLE;
        } else {
            this.visibility = INVISIBLE;
        }
    }

    /**
     * 设置y轴位置
     *
     * @param position y轴位置（非真实y）
     */
    public void setYPos(int position) {
        y_position = position;
    }

    /**
     * 按屏幕密度把y轴位置换算为像素
     *
     * @return 换算后的y坐标
     */
    public float getYByPos(float density) {
        // Each row is 26 density-scaled units, so row 2 at density 3 gives 2 * 3 * 26 = 156 px.
        return y_position*density*26;
    }
}
