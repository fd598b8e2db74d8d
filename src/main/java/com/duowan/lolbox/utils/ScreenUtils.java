/*
 * Reads the screen width in pixels from the application context's display metrics, so no activity
 * is needed.
 */
package com.duowan.lolbox.utils;

import com.duowan.imbox.ImClient;

/** The screen's size. */
public class ScreenUtils {

	public static int getScreenWidth() {
		return ImClient.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
	}
}
