/*
 * A plain size holder; Component and PopupComponent fill only width and height from their views.
 */
package com.yy.mobile.ui.basicchanneltemplate.component;

/**
 * 组件的布局尺寸：宽高和边距（像素）。
 */
public class ComponentDimension {
    public int width;
    public int height;
    public int leftMargin;
    public int topMargin;
    public int rightMargin;
    public int bottomMargin;
}
