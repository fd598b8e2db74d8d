/*
 * Shows two switches for the video decoder preference, one for moment videos and one for large
 * videos, and keeps each one in step with PreferenceService. onCreate loads the layout, then
 * initView finds the switches, initData sets them from the stored flags, and initListener
 * registers this activity, so setting the initial state cannot reach onSwitch. A toggle writes its
 * flag and shows a toast; only the large-video switch also posts a change event on the default
 * EventBus.
 */
package com.duowan.lolbox;

import android.os.Bundle;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.view.SwitchView;

import de.greenrobot.event.EventBus;

public class BoxVideoSettingActivity extends BoxBaseActivity implements SwitchView.onSwitchListenser{

	private SwitchView mMomVideoSettingView;
	private SwitchView mLargeVideoSettingView;
	/**
	 * Event posted on the EventBus when a decoder setting changes; mType holds one of the two
	 * constants, and onSwitch only ever posts LONG_VIDEO_SETTING_CHANGE.
	 */
	public static class BoxVideoSettingChangeEvent {
		public static final int SHORT_VIDEO_SETTING_CHANGE = 0;
		public static final int LONG_VIDEO_SETTING_CHANGE = 1;
		public int mType;
		public BoxVideoSettingChangeEvent (int type) {
			mType = type;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_video_setting_activity);
		// initView must run first, because initData and initListener dereference the switch fields
		// it fills.
		initView();
		initData();
		initListener();
	}

	@Override
	protected void initView() {
		mMomVideoSettingView = (SwitchView) findView(R.id.box_mom_vid_decoder_switch_view);
		mLargeVideoSettingView = (SwitchView) findView(R.id.box_large_vid_decoder_switch_view);
	}

	@Override
	protected void initData() {
		// A stored true means the compatibility mode, matching the "switched to compatibility
		// mode" toast that onSwitch shows when a switch is turned on.
		if (PreferenceService.getInstance().getMomVidDecorderType()) {
			mMomVideoSettingView.setOn(true) ;
		} else {
			mMomVideoSettingView.setOn(false) ;
		}
		if (PreferenceService.getInstance().getLargeVidDecorderType()) {
			mLargeVideoSettingView .setOn(true) ;
		} else {
			mLargeVideoSettingView.setOn(false) ;
		}
	}

	@Override
	protected void initListener() {
		mMomVideoSettingView.setOnSwitchListenser(this);
		mLargeVideoSettingView.setOnSwitchListenser(this);
		
	}

	@Override
	public void onSwitch(SwitchView v, boolean isSwichOn) {
		// Identity comparison picks which switch fired; a view that is neither switch is ignored.
		if (v == mMomVideoSettingView) {
			if (isSwichOn) {
				PreferenceService.getInstance().setMomVidDecorderType(true);
				BoxToast.text("已切换至兼容模式");
			} else {
				PreferenceService.getInstance().setMomVidDecorderType(false);
				BoxToast.text("已切换至高效模式");
			}
		} else if (v == mLargeVideoSettingView) {
			// Both branches post the same event type, so a subscriber learns only that the
			// large-video setting changed and must read PreferenceService for the new value.
			if (isSwichOn) {
				PreferenceService.getInstance().setLargeVidDecorderType(true);
				BoxToast.text("已切换至兼容模式");
				EventBus.getDefault().post(new BoxVideoSettingChangeEvent(BoxVideoSettingChangeEvent.LONG_VIDEO_SETTING_CHANGE));
			} else {
				PreferenceService.getInstance().setLargeVidDecorderType(false);
				BoxToast.text("已切换至高效模式");
				EventBus.getDefault().post(new BoxVideoSettingChangeEvent(BoxVideoSettingChangeEvent.LONG_VIDEO_SETTING_CHANGE));
			}
		}
	}
}
