/*
 * Holds the simulator's shared settings. The API and image hosts are read from the application
 * instance when the class loads. The rest are the three tree type keys, the 4-column by 6-row grid
 * size and the 30-point budget.
 */
package com.duowan.lolbox.giftsimulator;

import com.duowan.lolbox.LolBoxApplication;

/**
 * @ClassName: GiftConstants
 * @Description:守望者天赋模拟器中使用到的常量
 */
public class GiftConstants {
	public static final String STATIC_HOST = LolBoxApplication.getInstance().getApiHost();
	public static final String IMAGE_HOST = LolBoxApplication.getInstance().getImageHost();
    public static final String[] TYPE = {"attack", "defense", "global"};
    //九宫格尺寸，列x行
    public static final int COL = 4;
    public static final int ROW = 6;
    /**
     * 总可用天赋点
     */
    public static final int TOTAL_GIFT_VALUE = 30;
    /**
     * 生成的模板文件后缀
     */
    public static int fileSuffix = 0;
}
