/*
 * Opens the bar list of the module stored as the tapped view's plain tag.
 */
package com.duowan.lolbox.bar;

import android.content.Context;
import android.view.View;

/**
 * A module's "more": the list of its bars opens.
 */
class ModuleMoreClickListener implements View.OnClickListener {
	final ViewGenerator generator;
	private final Context context;

	ModuleMoreClickListener(ViewGenerator generator, Context context) {
		this.generator = generator;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// Any other tag, including none, makes the tap do nothing.
		if (v.getTag() instanceof BoxBarModuleItem) {
			ViewGenerator.openBarList(context, (BoxBarModuleItem) v.getTag());
		}
	}
}
