package com.duowan.lolbox.utils;

import android.content.Context;
import android.view.View;

import com.duowan.lolbox.LolBoxApplication;

import java.io.File;

/** Counts as text and screenshots; hands on to CommonUtil. */
public class FormatUtils {

	public static String formatCount(int count) {
		return CommonUtil.getTenThousandCount(count);
	}

	/**
	 * The mood's icon: the drawable named "mood_" and the mood; 0 when there is none.
	 */
	public static int getMoodIconRes(String mood) {
		Context context = LolBoxApplication.getInstance();
		return context.getResources().getIdentifier("mood_" + mood.trim(), "drawable", context.getPackageName());
	}

	public static File captureView(View view) {
		return CommonUtil.getScreenHot(view);
	}
}
