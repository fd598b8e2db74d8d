/*
 * Holds one special danmaku's text, start time, theme, image path, type.
 */
package com.duowan.lolbox.danmaku;

/**
 * 将相应的一组数据封装到类中
 */
public class BoxSpecialDanmakuItem {
    public String text;
    public long startTime;
    public String flashTheme;
    public String picPath;
    public int emoticonType;

}
