/*
 * Serializable holder of a video's default size, position, top margin and portrait/landscape
 * styles, read and written through public fields.
 */
package com.yy.mobile.ui.meidabasicvideoview;

import java.io.Serializable;

public class MediaVideoModeInfo implements Serializable {

    /**
     * Shared starting value for videoHeightMarginTop, so callers can compare against it or reset
     * to it.
     */
    public static final int defaultVideoHeightMarginTop = 80;

    public int height = 240;//默认的高度
    public int width = 140;//默认的宽度

    public int x = 0;//默认的x坐标
    public int y = 56;//默认的y坐标
    public int videoHeightMarginTop = defaultVideoHeightMarginTop;

    //横竖版对应的竖版样式
    public int verticalStyle = 0;//0常规，1横竖版填充

    //横竖版对应的横版样式
    public int horizontalStyle = 0;//0拉伸填充，1边框填充

    public int originalScreen = 0;             //0横版,1竖版
    public boolean mNeedSpecialDeal = false; // 是否需要调整视频位置，标记一些特殊业务逻辑需要特殊处理

    /**
     * The text always starts with "default", whatever the field values are.
     */
    @Override
    public String toString() {
        return "default MediaVideoModeInfo{ " +
                " height=" + height +
                ", width=" + width +
                ", x=" + x +
                ", y=" + y +
                ", verticalStyle=" + verticalStyle +
                ", horizontalStyle=" + horizontalStyle +
                ", originalScreen =" + originalScreen +
                ", mNeedSpecialDeal =" + mNeedSpecialDeal +
                '}';
    }
}
