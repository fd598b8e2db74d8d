/*
 * Lets the user turn notifications on or off for one group. The id comes from the "group_id"
 * extra, or 0 if it is missing. The switch starts disabled while loadNotifySetting runs with a
 * NotifySettingCallback holding this activity. Each flip sends setNotifyEnabled for that id.
 */
package com.duowan.lolbox.gamegroup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.duowan.lolbox.R;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.view.SwitchView;
import com.duowan.lolbox.view.TitleView;

public class GameGroupSettingActivity extends Activity implements View.OnClickListener, SwitchView.onSwitchListenser {

	private TitleView titleView;
	/**
	 * Package-visible so that code outside this class can reach it.
	 */
	SwitchView notifySwitch;
	private PreferenceService preferences;
	private long groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_group_setting);

		preferences = new PreferenceService(this);
		
		titleView = (TitleView) findViewById(R.id.my_title);
		titleView.setTitle(getString(R.string.title_game_group_setting));
		titleView.addLeftView(R.drawable.btn_community_profile_back, this);		
		notifySwitch = (SwitchView) findViewById(R.id.switch_group_notify);
		notifySwitch.setOnSwitchListenser(this);
		
		groupId = getIntent().getLongExtra("group_id", 0);
		notifySwitch.setEnabled(false);
		
		AccountManager.getInstance().getGroupModel().loadNotifySetting(groupId, new NotifySettingCallback(this));
	}

	@Override
	public void onClick(View v) {
		if (v == titleView.getLeftView()) {// 返回
			finish();
		}
	}

	@Override
	public final void onSwitch(SwitchView view, boolean on) {
		// Acts only on the notification switch's id; any other SwitchView reporting here is
		// ignored.
		if (view.getId() == R.id.switch_group_notify) {
			AccountManager.getInstance().getGroupModel().setNotifyEnabled(groupId, on);
		} 
	}
	
}
