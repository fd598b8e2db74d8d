package com.duowan.lolbox.bar;

import MDW.BarInfo;

import android.content.Context;
import android.view.View;

/**
 * A bar of the grid: an open bar shows its profile, a bar still recruiting its recruiting page.
 */
class BarGridClickListener implements View.OnClickListener {
	final ViewGenerator generator;
	private final Context context;

	BarGridClickListener(ViewGenerator generator, Context context) {
		this.generator = generator;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof BarInfo) {
			BarInfo info = (BarInfo) v.getTag();
			if (info.iBarState != 0) {
				ViewGenerator.openBarProfile(context, info);
			} else {
				ViewGenerator.openBarRecruit(context, info);
			}
		}
	}
}
