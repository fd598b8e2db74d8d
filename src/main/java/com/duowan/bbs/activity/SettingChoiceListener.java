package com.duowan.bbs.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.DrawableIds;

/**
 * One choice of a display setting: keeps value under key and checks its mark, unchecking the
 * setting's other marks.
 */
class SettingChoiceListener implements View.OnClickListener {

	private final Activity activity;
	private final String key;
	private final String value;
	private final ImageView chosen;
	private final ImageView[] marks;

	SettingChoiceListener(Activity activity, String key, String value, ImageView chosen, ImageView... marks) {
		this.activity = activity;
		this.key = key;
		this.value = value;
		this.chosen = chosen;
		this.marks = marks;
	}

	@Override
	public void onClick(View v) {
		((AppContext) activity.getApplication()).saveSetting(key, value);
		for (ImageView mark : marks) {
			mark.setImageDrawable(null);
		}
		chosen.setImageResource(DrawableIds.ic_checked);
	}
}
