package com.duowan.lolbox.utils;

import android.content.Context;

/** The name-length limit of NameLengthFilter under another name. */
public class MaxLengthFilter extends NameLengthFilter {

	public MaxLengthFilter(int max, Context context) {
		super(max, context);
	}
}
