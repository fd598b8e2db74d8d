/*
 * Four-value enum of video quality levels, hd1 through hd4, with no fields or methods.
 */
package com.duowan.lolbox.video;

/**
 * 清晰度
 */
public enum VideoQuality{
	hd1, hd2, hd3, hd4;
}
