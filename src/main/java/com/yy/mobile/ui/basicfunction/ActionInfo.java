/*
 * Plain data holder for one slide-menu action: icon, name, section (business or settings), index
 * in that section, tag, visibility state, enabled flag and click callback. BasicFunctionAdapter
 * reads these fields to build and wire each row, and matches actionTag against fixed strings for
 * special rows.
 */
package com.yy.mobile.ui.basicfunction;

import com.yy.mobile.ui.basicfunction.data.ActionCallBack;

/**
 * 侧滑菜单,Action对象
 */
public class ActionInfo {
    /**
     * 使用中
     */
    public static final int STATE_SHOW = 1;
    /**
     * 隐藏
     */
    public static final int STATE_HIDE = 0;
    /**
     * 业务模块
     */
    public static final int POSITION_BIZ = 1;


    /**
     * 系统模块
     */
    public static final int POSITION_SETTING = 2;

    /**
     * 背景图标
     */
    public int actionIconResId;

    /**
     * Action 名字
     */
    public String actionName;

    /**
     * Action 处于的模块位置
     */
    public int position = POSITION_BIZ;

    /**
     * Action 处于的模块位置之index
     */
    public int index;

    /**
     * Action 唯一标示符
     */
    public String actionTag;

    /**
     * 显示状态
     */
    public int state = STATE_SHOW;

    /**
     * 是否灰色
     */
    public boolean enable;

    /**
     * 图标点击回调
     */
    public ActionClickListener actionClickListener;

    /**
     * In the business section, a non-null view from this callback is shown as the row instead of
     * the adapter's own layout.
     */
    public ActionCallBack mActionViewCallBack;

    @Override
    public String toString() {
        // Only tag, name, position and index are printed; the icon, state, enable flag and
        // listeners are left out.
        return "[" + "actionTag=" + actionTag + " actionName=" + actionName + " position=" + position + " index=" + index + "]";
    }


    public interface ActionClickListener {
        public void onClick();
    }
}
