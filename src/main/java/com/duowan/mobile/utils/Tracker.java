package com.duowan.mobile.utils;

/**
 * Times a step of the SDK's work from when it was (re)started.
 */
public class Tracker {

	private long mStart = System.currentTimeMillis();

	public void reset() {
		mStart = System.currentTimeMillis();
	}
}
