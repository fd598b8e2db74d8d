/*
 * Holds two public long time values, current and total, with no behavior of its own.
 */
package com.duowan.box.videosdk.api;

public class IVideo {
	public long mCurrentTime;
	public long mTotalTime;
}
