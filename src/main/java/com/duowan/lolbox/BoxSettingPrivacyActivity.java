/*
 * Shows privacy switches whose values come from three sources: the cached user setting from
 * UserClient (show on PC), a game-online notify value fetched through the com model, and three
 * string settings read and written with ProGetUserSetting and ProSetUserSetting packets. initData
 * starts all the reads at once, and each reply updates its own switch independently, so defaults
 * can show until the replies arrive. For the server-backed switches, onSwitch shows the loading
 * view, sends the requested value, and sets the switch only when the reply reports success,
 * showing an error toast otherwise. Invisible visiting also requires a VIP level above zero;
 * without one, an upgrade dialog is offered.
 */
package com.duowan.lolbox;

import MDW.UserSeting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.utils.AppType;
import com.duowan.imbox.utils.ImPreferences;
import com.duowan.lolbox.entity.serializable.Player;
import com.duowan.lolbox.follow.BoxBlackedListActivity;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.MUICallback;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetUserSetting;
import com.duowan.lolbox.protocolwrapper.ProSetUserSetting;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.SwitchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BoxSettingPrivacyActivity extends BoxBaseActivity implements
		View.OnClickListener, SwitchView.onSwitchListenser {

	private TextView blackListTv;
	private SwitchView showOnPcView, gameOnlineView, strangerMessageView, imGroupInviteView, unvisibleVisitView;
	/**
	 * Last known game-online notify value, where 1 displays the switch as on. It starts at 1 and
	 * is replaced only by a reply with code 0 and a non-null value.
	 */
	private int gameOnlineNotifySetting = 1;
	private PreferenceService preferenceService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_setting_privacy_activity);
		initView();
		initData();
		initListener();
	}

	@Override
	protected void initView() {
		blackListTv = (TextView) findViewById(R.id.black_list_setting_tv);
		showOnPcView = (SwitchView) findViewById(R.id.show_on_pc_switchview);
		gameOnlineView = (SwitchView) findViewById(R.id.game_online_switchview);
		strangerMessageView = (SwitchView) findView(R.id.stranger_message_switchview);
		imGroupInviteView = (SwitchView) findView(R.id.im_group_invite_switchview);
		// With auto-switching off, these switches are set by the code after a server reply rather
		// than directly by the tap.
		imGroupInviteView.setAutoSwitch(false);
		unvisibleVisitView = (SwitchView) findView(R.id.unvisible_visit_switchview);
		unvisibleVisitView.setAutoSwitch(false);
		
		// In the VIDEO app type the PC and game-online rows are hidden, but their switches are
		// still loaded and wired.
		if(ImPreferences.getAppType() == AppType.VIDEO) {
			findViewById(R.id.show_on_pc_layout).setVisibility(View.GONE);
			findViewById(R.id.game_online_layout).setVisibility(View.GONE);
		}
		
		// loadingView is inherited from the base activity. It is created hidden and attached to
		// the root so that each pending request can show it.
		loadingView = new LoadingView(this, null);
		loadingView.setVisibility(View.GONE);
		loadingView.attachToRoot(this);
	}

	@Override
	protected void initData() {
		preferenceService = new PreferenceService(this);
		
		UserSeting settings = UserClient.getUserSeting();
		// Without a cached user setting there is nothing to show, so the PC row is hidden;
		// onSwitch likewise skips the write when the setting is null.
		if(settings == null) {
			findViewById(R.id.show_on_pc_layout).setVisibility(View.GONE);
		}
		else{
			// bPcInvisible is inverted for display, so invisible true shows the switch off.
			showOnPcView.setOn(!settings.bPcInvisible);
		}
		
		gameOnlineView.setAutoSwitch(false);
		AppModel.getInstance().getComModel().getGameOnlineNotifySetting(
				new MUICallback<Integer>() {
					@Override
					public void onResponse(DataFrom dataFrom, int responseCode,
							Integer rsp) {
						// Only a zero code with a non-null value updates the switch, and the view
						// change is posted through runOnUiThread.
						if (responseCode == 0
								&& rsp != null) {
							gameOnlineNotifySetting = rsp;
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									gameOnlineView
											.setOn(gameOnlineNotifySetting == 1);
								}
							});
						}
					}
				});
		strangerMessageView.setAutoSwitch(false);
		// All three reads go out in one packet. strangermsg keeps the wrapper's own mAppId, while
		// invite and stealthaccess are scoped to the group and moment app ids.
		final ProGetUserSetting getSetting = new ProGetUserSetting("strangermsg");
		final ProGetUserSetting getSetting2 = new ProGetUserSetting("invite");
		final ProGetUserSetting getSetting3 = new ProGetUserSetting("stealthaccess");
		getSetting2.mAppId = "group";
		getSetting3.mAppId = "moment";
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode responseCode,
					DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolSet) {
				String setting = getSetting.getHandleResult(dataFrom);
				String setting2 = getSetting2.getHandleResult(dataFrom);
				String setting3 = getSetting3.getHandleResult(dataFrom);
				// A null result leaves that switch unchanged. strangermsg maps directly, so "on"
				// shows on. invite and stealthaccess are inverted: a stored "on" (compared
				// case-insensitively) shows the switch off.
				if (setting != null) {
					strangerMessageView.setOn("on"
									.equalsIgnoreCase(setting));
				}
				if(setting2 != null) {
					imGroupInviteView.setOn(!"on"
									.equalsIgnoreCase(setting2));
				}
				if(setting3 != null) {
					unvisibleVisitView.setOn(!"on"
									.equalsIgnoreCase(setting3));
				}
			}
		}, CachePolicy.CACHE_NET, getSetting, getSetting2, getSetting3);
	}

	@Override
	protected void initListener() {
		blackListTv.setOnClickListener(this);
		showOnPcView.setOnSwitchListenser(this);
		gameOnlineView.setOnSwitchListenser(this);
		strangerMessageView.setOnSwitchListenser(this);
		imGroupInviteView.setOnSwitchListenser(this);
		unvisibleVisitView.setOnSwitchListenser(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.black_list_setting_tv) {
		    Intent intent = new Intent(this, BoxBlackedListActivity.class);
		    startActivity(intent);
		}
	}

	@Override
	public void onSwitch(SwitchView view, final boolean on) {
		if(view.getId() == R.id.against_switchview) {
            preferenceService.setAgainstMsg(on);
            List<Player> players = new ArrayList<Player>();
            Player player = new Player();
            player.serverName = preferenceService.getServerName();
            player.pn = preferenceService.getPlayerName();
            players.add(player);
            AppModel.getInstance().getGamePlayerModel().uploadBindRelation(players, preferenceService.getBaiduBindTokent(), LolBoxApplication.getInstance().getApiHost());
        }
		else if(view.getId() == R.id.show_on_pc_switchview) {
			UserSeting settings = UserClient.getUserSeting();
			if(settings != null) {
				// Writes the inverse back into the cached setting object and hands it to
				// setSetting with a null callback, so no outcome is reported on this screen.
				settings.bPcInvisible = on ? false : true;
				UserClient.setSetting(settings, null);
			}
		}
		else if(view.getId() == R.id.game_online_switchview) {
			// Sends 2 when the switch currently reports on and 1 otherwise. What the switch shows
			// afterwards comes from the reply value, with 1 showing on, not from the tap.
			int setting = gameOnlineView.isOn() ? 2 : 1;
			loadingView.setVisibility(View.VISIBLE);
			AppModel.getInstance().getComModel().setGameOnlineNotifySetting(setting, new UICallback<Integer>() {
				@Override
				public void onResponse(final int responseCode, final Integer rsp) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadingView.setVisibility(View.GONE);
							if (responseCode == 0
									&& rsp != null) {
								gameOnlineNotifySetting = rsp;
								gameOnlineView
										.setOn(gameOnlineNotifySetting == 1);
							} else if (responseCode == -101) {
								BoxToast.error("登录已失效，请重新登录！");
							} else {
								BoxToast.error("设置失败！");
							}
						}
					});
				}
			});
		}
		else if(view.getId() == R.id.stranger_message_switchview) {
			// Direct mapping: on sends "on". The switch takes the requested state only when the
			// handle result is 0.
			final ProSetUserSetting proSetUserSetting = new ProSetUserSetting("strangermsg", on ? 
						"on" : 
							"off");
			loadingView.setVisibility(View.VISIBLE);
			RequestManager.postUniPacket(new ProtocolWrapperCallback() {
				@Override
				public void onResponse(ResponseCode responseCode,
						DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolSet) {
					loadingView.setVisibility(View.GONE);
					Integer result = proSetUserSetting.getHandleResult(dataFrom);
					if(result != null && result == 0) {
						strangerMessageView.setOn(on);
					}
					else{
						BoxToast.error("设置失败！");
					}
				}
			}, proSetUserSetting);
		}
		else if(view.getId() == R.id.im_group_invite_switchview) {
			// Inverted mapping, matching the read in initData: switching on sends "off", so a
			// later read of "off" shows the switch on again.
			final ProSetUserSetting proSetUserSetting = new ProSetUserSetting(
					"invite", on ? 
							"off"
							:"on");
			proSetUserSetting.mAppId = "group";
			loadingView.setVisibility(View.VISIBLE);
			RequestManager.postUniPacket(new ProtocolWrapperCallback() {
				@Override
				public void onResponse(ResponseCode responseCode,
						DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolSet) {
					loadingView.setVisibility(View.GONE);
					Integer result = proSetUserSetting
							.getHandleResult(dataFrom);
					if (result != null && result == 0) {
						imGroupInviteView.setOn(on);
					} else {
						BoxToast.error("设置失败！");
					}
				}
			}, proSetUserSetting);
		}
		else if(view.getId() == R.id.unvisible_visit_switchview) {
			// Only a user with iVipLevel above zero sends the request; anyone else gets the dialog
			// instead and nothing is sent.
			if(UserClient.getUserBase().iVipLevel > 0) {
				final ProSetUserSetting proSetUserSetting = new ProSetUserSetting(
						"stealthaccess", on ? 
								"off"
								: "on");
				proSetUserSetting.mAppId = "moment";
				loadingView.setVisibility(View.VISIBLE);
				RequestManager.postUniPacket(new ProtocolWrapperCallback() {
					@Override
					public void onResponse(ResponseCode responseCode,
							DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolSet) {
						loadingView.setVisibility(View.GONE);
						Integer result = proSetUserSetting
								.getHandleResult(dataFrom);
						if (result != null && result == 0) {
							unvisibleVisitView.setOn(on);
						} else {
							BoxToast.error("设置失败！");
						}
					}
				}, proSetUserSetting);
			}
			else {
				BoxAlertDialog dialog = new BoxAlertDialog(this);
				dialog.setTitle("您需要成为会员才能使用此功能，开通否？");
				dialog.setOkBtnText("去开通");
				dialog.setOnClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Navigation to the account upgrade screen happens only when the dialog
						// reports which == 0.
						if(which == 0) {
							ActivityNavigationUtil.toBoxAccountUpdateActivity(BoxSettingPrivacyActivity.this);
						}
					}
				});
				dialog.show();
			}
		}
	}
}
