/*
 * Shows the three micro-video play choices as check boxes that behave like a radio group. onCreate
 * links each box's array index to the stored play type and checks the box that matches it. onClick
 * rewrites every box so only the tapped one stays checked, and saves that box's index. The title's
 * back button ends the screen with RESULT_OK. The order of the boxes in the array is what ties
 * them to the stored values.
 */
package com.duowan.lolbox;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.view.TitleView;

/**
 * 视频播放设置: where micro videos play by themselves, one of the play types of the preferences
 * (0 on every network, 1 on wifi only, 2 never).
 */
public class MicroVideoDisplayPatternSettingActivity extends Activity implements View.OnClickListener {

	/**
	 * Index i of this array is the play type saved for that box, so the order set in onCreate must
	 * match the stored values.
	 */
	private CheckBox[] typeCbs = new CheckBox[3];
	private PreferenceService preferenceService;
	private TitleView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_setting_micro_video_activity);
		preferenceService = PreferenceService.getInstance();
		tv = (TitleView) findViewById(R.id.title_tv);
		tv.addLeftView(R.drawable.lolbox_titleview_return_default, this);
		tv.setTitle(R.string.box_micro_video_play_type);
		typeCbs[0] = (CheckBox) findViewById(R.id.micro_video_type_all_cb);
		typeCbs[1] = (CheckBox) findViewById(R.id.micro_video_type_wifi_only_cb);
		typeCbs[2] = (CheckBox) findViewById(R.id.micro_video_type_off_cb);
		int playType = preferenceService.getMicroVideoPlayType();
		for (int i = 0; i < typeCbs.length; i++) {
			// A stored value outside 0 to 2 leaves every box unchecked.
			typeCbs[i].setChecked(i == playType);
			typeCbs[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == tv.getLeftView()) {
			setResult(RESULT_OK);
			finish();
			return;
		}
		for (int i = 0; i < typeCbs.length; i++) {
			// Every box is set, not just the tapped one, because a CheckBox toggles itself on
			// click. Tapping the already checked box would otherwise uncheck it and leave none
			// selected.
			typeCbs[i].setChecked(v == typeCbs[i]);
			if (v == typeCbs[i]) {
				preferenceService.setMicroVideoPlayType(i);
			}
		}
	}
}
