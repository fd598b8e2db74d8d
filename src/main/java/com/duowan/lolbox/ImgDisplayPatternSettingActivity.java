/*
 * Lets the user choose between two image display modes, big images (0) or no images (2), shown as
 * two checkboxes whose rows behave like radio buttons. onCreate reads the stored pattern from
 * PreferenceService and checks the matching box; any other stored value leaves both unchecked.
 * Tapping a row checks its box, unchecks the other and saves that row's constant. The title bar's
 * back view returns RESULT_OK and finishes.
 */
package com.duowan.lolbox;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.view.TitleView;

public class ImgDisplayPatternSettingActivity extends Activity implements View.OnClickListener {

	private CheckBox bigImgPatternCb;
	private CheckBox noneImgPatternCb;
	private PreferenceService preferenceService;
	private TitleView tv;

	public final static int IMG_DISPLAY_PATTERN_BIG = 0; // 显示大图
	public final static int IMG_DISPLAY_PATTERN_NONE = 2; // 无图模式

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_setting_img_activity);
		preferenceService = PreferenceService.getInstance();
		tv = (TitleView) findViewById(R.id.title_tv);
		// Registering this activity as the left view's listener is what lets onClick recognise the
		// back tap by identity.
		tv.addLeftView(R.drawable.lolbox_titleview_return_default, this);
		bigImgPatternCb = (CheckBox) findViewById(R.id.bigImgPattern_cb);
		noneImgPatternCb = (CheckBox) findViewById(R.id.noneImgPattern_cb);
		tv.setTitle(R.string.img_display_pattern);
		int photoPattern = preferenceService.getPhotoPattern();
		if (photoPattern == IMG_DISPLAY_PATTERN_BIG) {
			bigImgPatternCb.setChecked(true);
		} else if (photoPattern == IMG_DISPLAY_PATTERN_NONE) {
			noneImgPatternCb.setChecked(true);
		}
		// The listeners sit on the row layouts, not on the checkboxes, so onClick tells them apart
		// by view id.
		findViewById(R.id.big_img_pattern_ll).setOnClickListener(this);
		findViewById(R.id.none_img_pattern_ll).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.big_img_pattern_ll) {
			// Setting both boxes on every tap keeps exactly one checked, whatever state onCreate
			// left them in.
			bigImgPatternCb.setChecked(true);
			noneImgPatternCb.setChecked(false);
			preferenceService.setPhotoPattern(IMG_DISPLAY_PATTERN_BIG);
		} else if (v.getId() == R.id.none_img_pattern_ll) {
			bigImgPatternCb.setChecked(false);
			noneImgPatternCb.setChecked(true);
			preferenceService.setPhotoPattern(IMG_DISPLAY_PATTERN_NONE);
		} else if (v == tv.getLeftView()) {
			// RESULT_OK is returned whether or not the pattern was changed.
			setResult(RESULT_OK);
			finish();
		}
	}
}
