/*
 * Holds a danmaku's text, image path, display time, emotion type.
 */
package com.duowan.lolbox.danmaku;

public class DanmakuItem {
	/**
	 * 演讲的内容
	 */
	public String text;
	/**
	 * 图片资源的路径
	 */
	public String picPath;
	/**
	 * 上屏的时刻
	 */
	public long time;
	public int emotionType;
}
