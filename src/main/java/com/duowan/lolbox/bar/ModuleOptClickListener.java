package com.duowan.lolbox.bar;

import com.duowan.lolbox.R;

import android.content.Context;
import android.view.View;

/**
 * A module's last row: hot bars (2, 4) open the bars by kind (the module's title, type and tag),
 * new bars (3) the bar creation.
 */
class ModuleOptClickListener implements View.OnClickListener {
	final ViewGenerator generator;
	private final Context context;

	ModuleOptClickListener(ViewGenerator generator, Context context) {
		this.generator = generator;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag(R.id.view_tag1);
		if (tag instanceof BoxBarModuleItem) {
			BoxBarModuleItem module = (BoxBarModuleItem) tag;
			int moduleType = module.moduleType;
			if (moduleType == 2 || moduleType == 4) {
				BoxBarsClassifiedActivity.toThis(context, module.title, module.type, 0, module.tag, null);
			} else if (moduleType == 3) {
				ViewGenerator.openCreateBar(context);
			}
		}
	}
}
