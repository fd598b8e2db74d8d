/*
 * Holds the display state of one top-bar button, such as its icon, title, badge and selection and
 * visibility flags.
 */
package com.garvato.core.live.gson;

import com.yy.mobile.util.DontProguardClass;

/*
    顶部选择框按钮状态
 */
@DontProguardClass
public class RightBtnInfo {

    /**
     * 标识
     */
    public int identifier;

    public int icon; // 默认背景图被选id

    public String img; // 缺省图片

    public String title; // 标题

    public String badge; // 角标

    public boolean selected; // 是否被选中

    public boolean selectable; // 是否可以被选择

    public String textColor; // 标题颜色

    /**
     * Buttons start enabled, visible and without a colour change unless these are set.
     */
    public boolean enable = true; // 是否可用

    public boolean hidden = false;//是否隐藏

    public boolean changeColor = false; // 是否改变背景颜色


    @Override
    public String toString() {
        // Leaves out textColor, enable, hidden and changeColor.
        return "[ identifier = " + identifier + ", icon = " + icon + ", title = " + title
                + ", badge = " + badge + ", selected =" + selected + ", selectable =" + selectable + ", img =" + img + "]";
    }
}
