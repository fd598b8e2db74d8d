package com.duowan.lolbox.utils;

import android.view.View;

import java.io.File;

/** Counts as text and screenshots; hands on to CommonUtil. */
public class FormatUtils {

	public static String formatCount(int count) {
		return CommonUtil.getTenThousandCount(count);
	}

	public static File captureView(View view) {
		return CommonUtil.getScreenHot(view);
	}
}
