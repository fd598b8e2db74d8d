package com.duowan.cjplugin.utils;

/** How many plug-in screens (BaseActivity) were opened in this process. */
public class ActivityCounter {
	private static int count;

	public static synchronized int getCount() {
		return count;
	}

	public static synchronized void setCount(int value) {
		count = value;
	}
}
