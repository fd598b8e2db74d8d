package com.duowan.lolbox.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * Limits input the way names are counted: a character outside ASCII counts 2, others 1. Input
 * past the limit is cut to what fits and a toast tells the limit.
 */
public class NameLengthFilter implements InputFilter {

	private final int max;
	private final Context context;

	public NameLengthFilter(int max, Context context) {
		this.max = max;
		this.context = context;
	}

	static int weight(char c) {
		return c < 128 ? 1 : 2;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		int kept = 0;
		for (int i = 0; i < dest.length(); i++) {
			if (i < dstart || i >= dend) {
				kept += weight(dest.charAt(i));
			}
		}
		int room = max - kept;
		int fit = start;
		while (fit < end && room - weight(source.charAt(fit)) >= 0) {
			room -= weight(source.charAt(fit));
			fit++;
		}
		if (fit == end) {
			return null;
		}
		Toast.makeText(context, "最多输入" + max + "个字符（中文算2个）", Toast.LENGTH_SHORT).show();
		return source.subSequence(start, fit);
	}
}
