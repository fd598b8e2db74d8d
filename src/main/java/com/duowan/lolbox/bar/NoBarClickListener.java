package com.duowan.lolbox.bar;

import android.content.Context;
import android.view.View;

/**
 * The "no bar yet, join one" row: the bar search opens.
 */
class NoBarClickListener implements View.OnClickListener {
	final ViewGenerator generator;
	private final Context context;

	NoBarClickListener(ViewGenerator generator, Context context) {
		this.generator = generator;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		ViewGenerator.openBarSearch(context);
	}
}
