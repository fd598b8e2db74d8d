package com.yy.live.basic;

/**
 * 持有各个数据
 */
public class DataHolder {

    /**
     * 是否处于直播模块
     */
    public static boolean isInLiveComponent = false;
}
