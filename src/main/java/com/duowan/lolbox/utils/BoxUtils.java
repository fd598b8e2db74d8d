package com.duowan.lolbox.utils;

import android.view.View;

import java.io.File;

/** Counts as text and screenshots; hands on to CommonUtil. */
public class BoxUtils {

	public static File takeScreenshot(View view) {
		return CommonUtil.getScreenHot(view);
	}

	public static String formatCount(int count) {
		return CommonUtil.getTenThousandCount(count);
	}
}
