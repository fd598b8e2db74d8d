/*
 * Marks whether a packet carries video or audio data.
 */
package com.zalsaza.mediarecord;

/**
 * 表示数据的标志头
 */
public enum SampleType {
	VIDEO,
	AUDIO,
}
