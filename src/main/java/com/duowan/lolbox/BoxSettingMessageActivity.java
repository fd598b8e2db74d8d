/*
 * Shows message-notification preferences as switches, loads their saved values from
 * PreferenceService, and writes each change back in onSwitch. The order in onCreate matters: views
 * are looked up first, then initData sets their states, and only then are listeners attached, so
 * the initial setOn calls happen while this activity is not yet listening. The master
 * message-remind switch gates the gift and friend switches, which are forced off in storage and on
 * screen whenever it is off. Toggling the against switch also uploads a one-player binding built
 * from the stored server and player names.
 */
package com.duowan.lolbox;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.duowan.imbox.utils.AppType;
import com.duowan.imbox.utils.ImPreferences;
import com.duowan.lolbox.entity.serializable.Player;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.view.SwitchView;
import com.duowan.lolbox.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class BoxSettingMessageActivity extends Activity implements View.OnClickListener, SwitchView.onSwitchListenser{

	private TitleView titleTv;
	private SwitchView messageRemindSv, voiceSv, quakeSv, giftMessageReminSv,friendMessageReminSv;
	private SwitchView againstSv;
	/**
	 * Created in initData; onSwitch reads and writes through it, so it is null until initData has
	 * run.
	 */
	private PreferenceService preferenceService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_setting_message_activity);
		
		findAllView();
		initData();
		initListener();
	}
	
	private void findAllView() {
		titleTv = (TitleView)findViewById(R.id.title_tv);
		titleTv.setTitle(getString(R.string.boxSetting_message_setting));
		titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		
		// In the VIDEO app type only the against row is hidden; its switch is still looked up,
		// loaded and wired below.
		if(ImPreferences.getAppType() == AppType.VIDEO) {
			findViewById(R.id.against_layout).setVisibility(View.GONE);
		}
		
		againstSv = (SwitchView)findViewById(R.id.against_switchview);
		voiceSv = (SwitchView)findViewById(R.id.voice_switchview);
		quakeSv = (SwitchView)findViewById(R.id.quake_switchview);
		messageRemindSv = (SwitchView)findViewById(R.id.message_remind_switchview);
		giftMessageReminSv = (SwitchView)findViewById(R.id.gift_message_remind_switchview);
		// Auto-switching is off for the two dependent switches, and onSwitch sets their state
		// itself after checking the master flag.
		giftMessageReminSv.setAutoSwitch(false);
		friendMessageReminSv = (SwitchView)findViewById(R.id.friend_message_remind_switchview);
		friendMessageReminSv.setAutoSwitch(false);
	}
	
	private void initData() {
		preferenceService = new PreferenceService(this);
		
		againstSv.setOn(preferenceService.isAgainstMsgOpen());
		// The voice switch shows the inverse of the stored mute flag, so mute true displays as
		// off.
		voiceSv.setOn(!preferenceService.isMute());
		quakeSv.setOn(preferenceService.isVibrating());
		
		boolean isMsgNotify = preferenceService.isMsgNotification();
		messageRemindSv.setOn(isMsgNotify);
		// Stored state is corrected before it is read: if notifications are off, the gift and
		// friend flags are cleared, so the next two switches never show on under a disabled
		// master.
		if(!isMsgNotify) {
			preferenceService.setGiftMsgNotification(false);
			preferenceService.setFriendMsgNotification(false);
		} 
		giftMessageReminSv.setOn(preferenceService.isGiftMsgNotification());
		friendMessageReminSv.setOn(preferenceService.isFriendMsgNotification());
	}
	
	private void initListener(){
		againstSv.setOnSwitchListenser(this);
		voiceSv.setOnSwitchListenser(this);
		quakeSv.setOnSwitchListenser(this);
		messageRemindSv.setOnSwitchListenser(this);
		giftMessageReminSv.setOnSwitchListenser(this);
		friendMessageReminSv.setOnSwitchListenser(this);
	}

	@Override
	public void onClick(View v) {
		if(v == titleTv.getLeftView()) {
			finish();
		}
	}

	@Override
	public void onSwitch(SwitchView view, boolean on) {
		if(view.getId() == R.id.against_switchview) {
		    preferenceService.setAgainstMsg(on);
		    List<Player> players = new ArrayList<Player>();
		    Player player = new Player();
            player.serverName = preferenceService.getServerName();
            player.pn = preferenceService.getPlayerName();
            players.add(player);
            // The list holds one Player built from the stored server and player names and is sent
            // with the stored bind token and the application's API host; no result is checked
            // here.
            AppModel.getInstance().getGamePlayerModel().uploadBindRelation(players, preferenceService.getBaiduBindTokent(), LolBoxApplication.getInstance().getApiHost());
		}
		else if(view.getId() == R.id.message_remind_switchview) {
			preferenceService.setMsgNotification(on);
			// A master change cascades on screen, and both dependent switches follow the new
			// master state.
			giftMessageReminSv.setOn(on);
			friendMessageReminSv.setOn(on);
		}
		else if(view.getId() == R.id.gift_message_remind_switchview) {
			// A dependent switch can only turn on while the stored master flag is on; otherwise it
			// is stored and shown as off, whatever was requested.
			if(preferenceService.isMsgNotification()) {
				preferenceService.setGiftMsgNotification(on);
				giftMessageReminSv.setOn(on);
			} else {
				preferenceService.setGiftMsgNotification(false);
				giftMessageReminSv.setOn(false);
			}
		}
		else if(view.getId() == R.id.friend_message_remind_switchview) {
			if(preferenceService.isMsgNotification()) {
				preferenceService.setFriendMsgNotification(on);
				friendMessageReminSv.setOn(on);
			} else {
				preferenceService.setFriendMsgNotification(false);
				friendMessageReminSv.setOn(false);
			}
		}
		else if(view.getId() == R.id.voice_switchview) {
			// Stores the inverse, so switching voice on clears mute.
			preferenceService.setMute(!on ? true : false);
		}
		else if(view.getId() == R.id.quake_switchview) {
			preferenceService.setVibrating(on);
		}
	}
}
