/*
 * Sends a tap on a bar row to the recruiting page or to the profile, reading the bar and its
 * module type from two view tags.
 */
package com.duowan.lolbox.bar;

import MDW.BarInfo;

import com.duowan.lolbox.R;

import android.content.Context;
import android.view.View;

/**
 * A bar row: a new bar (module 3) shows its recruiting page, any other its profile.
 */
class BarItemClickListener implements View.OnClickListener {
	final ViewGenerator generator;
	private final Context context;

	BarItemClickListener(ViewGenerator generator, Context context) {
		this.generator = generator;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Object info = v.getTag(R.id.view_tag1);
		Object moduleType = v.getTag(R.id.view_tag2);
		if (info instanceof BarInfo) {
			// A missing or non-Integer tag compares unequal, so such a row opens the profile.
			if (Integer.valueOf(3).equals(moduleType)) {
				ViewGenerator.openBarRecruit(context, (BarInfo) info);
			} else {
				ViewGenerator.openBarProfile(context, (BarInfo) info);
			}
		}
	}
}
