/*
 * Builds the discover tab screen. onCreate binds the views and registers a login listener.
 * onResume refreshes the online state, then either fills the user panel from the account's
 * UserBase or shows the guest panel. onClick sends each tapped entry to its screen, to login, or
 * to the feedback flow. Only updateUserInfo fills currentUser, and onResume reads it right after,
 * so per-user description keys are used only once a user has been shown.
 */
package com.duowan.lolbox;

import MDW.EGender;
import MDW.UserBase;
import MDW.UserId;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.imbox.wup.util.WupHelper;
import com.duowan.lolbox.db.DiscoverDao;
import com.duowan.lolbox.gamegroup.GameGroupMainActivity;
import com.duowan.lolbox.group.KaiheiInviteListActivity;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.model.LoginListener;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.model.UserModel;
import com.duowan.lolbox.moment.CelebrityWallCategoryActivity;
import com.duowan.lolbox.player.CharmRankActivity;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.user.BoxProfileActivity;
import com.duowan.lolbox.utils.AuthIconUtils;
import com.duowan.lolbox.utils.DateUtil;
import com.duowan.lolbox.utils.LoginRouter;
import com.duowan.lolbox.view.OnlineStateView;
import com.duowan.lolbox.view.TitleView;
import com.umeng.analytics.b_2;
import com.umeng.fb.m;
import com.umeng.fb.model.h;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * "发现" 频道的主页面
 * 
 */
public class BoxDiscoverMainActivity extends BaseTabSubActivity implements View.OnClickListener {

	private TitleView titleView;

	OnlineStateView onlineStateView;

	// 未登陆状态panel
	private View guestPanel;
	// 登陆后用户信息panel
	private View userPanel;

	private ImageView avatarView;
	private TextView nicknameView;
	private TextView ageView;
	private TextView constellationView;
	private TextView remarkView;
	TextView charmRankText, rankText, groupText;
	private ImageView authIconView;

	/**
	 * Reused for birthday arithmetic. It starts at 1 January 1990 (month 0 is January) and is
	 * overwritten with the parsed birthday whenever the user has one set.
	 */
	private Calendar birthday;
	private UserModel userModel;
	UserBase currentUser;
	private DiscoverDao discoverDao;
	private PreferenceService preferenceService;
	private LoginListener listener = new DiscoverModelListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.box_discover_main);
		
		titleView=(TitleView) findViewById(R.id.title_view);
		onlineStateView = (OnlineStateView) findViewById(R.id.online_state_view);
		guestPanel = findViewById(R.id.guest_panel);
		userPanel = findViewById(R.id.user_panel);
		avatarView = (ImageView) findViewById(R.id.user_iv_avatar);
		nicknameView = (TextView) findViewById(R.id.user_tv_nickname);
		ageView = (TextView) findViewById(R.id.user_tv_age);
		constellationView = (TextView) findViewById(R.id.user_tv_constellation);
		remarkView = (TextView) findViewById(R.id.user_tv_remark);
		charmRankText = (TextView) findViewById(R.id.tv_charm_rank_description);
		rankText = (TextView) findViewById(R.id.tv_discover_rank_description);
		groupText = (TextView) findViewById(R.id.tv_group_description);
		authIconView = (ImageView) findViewById(R.id.user_iv_auth_icon);

		titleView.setTitle(R.string.title_app_discover);
		// The model is fetched once here, but onResume asks it for the current UserBase each time,
		// so a login or logout made elsewhere shows on return.
		userModel = AccountManager.getInstance().getUserModel();
		birthday = Calendar.getInstance();
		birthday.set(1990, 0, 1);
		discoverDao = DiscoverDao.getInstance();
		preferenceService = PreferenceService.getInstance();
		listener.register();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// 在这里初始化用户信息
		onlineStateView.updateOnlineState();
		if (userModel.getUserBase() != null) {
			updateUserInfo();
		} else {
			showGuestState();
		}
		// Each key ends with the user's yyuid, so every account keeps its own stored description.
		// The second argument is the same default text that guests get below.
		if(currentUser != null ){
			discoverDao.setDescription("key_discover_charm_rank_description" + currentUser.yyuid, "查看自己的魅力排行榜", new CharmRankTipListener(this));
			discoverDao.setDescription("key_discover_gamegroup_description" + currentUser.yyuid, "马上加入附近游戏圈", new GameGroupTipListener(this));
			discoverDao.setDescription("key_discover_rank_description" + currentUser.yyuid, "查看自己的战斗力、粉丝排行榜", new RankTipListener(this));
		}else{
			charmRankText.setText("查看自己的魅力排行榜");
			groupText.setText("马上加入附近游戏圈");
			rankText.setText("查看自己的战斗力、粉丝排行榜");
		}
	}

	@Override
	protected void onDestroy() {
		// Paired with listener.register() in onCreate and called before super.onDestroy.
		listener.unregister();
		super.onDestroy();
	}

	protected final void updateUserInfo() {
		guestPanel.setVisibility(View.GONE);
		userPanel.setVisibility(View.VISIBLE);
		// A parse failure or any other exception ends the update early and is only printed, so the
		// fields already set keep their new values.
		try {
			currentUser = userModel.getUserBase();
			nicknameView.setText(currentUser.getSNickName());
			remarkView.setText(currentUser.sRemark);

			// Any gender value other than MALE, including unknown ones, gets the female
			// background.
			if (currentUser.eGender == EGender.MALE.value()) {
				ageView.setBackgroundResource(R.drawable.index_male);
			} else {
				ageView.setBackgroundResource(R.drawable.index_female);
			}

			SimpleDateFormat sdf = DateUtil.birthdayFormat;
			// A negative birthday means unset and clears both age and constellation. Otherwise the
			// number's decimal string is parsed with DateUtil.birthdayFormat (yyyyMMdd).
			if (currentUser.getIBirthday() >= 0) {
				String date = String.valueOf(currentUser.getIBirthday());
				Date d = sdf.parse(date);
				long diff = System.currentTimeMillis() - d.getTime();
				birthday.setTime(d);
				// A birthday in the future skips the age, and the view keeps whatever text it held
				// before.
				if (diff > 0) {
					// The age counts whole 365-day years. For example, 365 days is 31,536,000,000
					// ms, and dividing by 1000, 365, 24 and 3600 gives 1. Leap days are not
					// counted, so the age can go up a few days before the actual birthday.
					long years = diff / 1000 / 365 / 24 / 3600;
					ageView.setText(String.valueOf(years));
				}
				// Month and day come from the parsed date, because birthday was just set to it.
				constellationView.setText(DateUtil.getConstellation(birthday
						.get(Calendar.MONTH), birthday
						.get(Calendar.DAY_OF_MONTH)));
			} else {
				ageView.setText("");
				constellationView.setText("");
			}

			ImageLoader.getInstance().displayAvatar(currentUser.sIconUrl, avatarView);
			// An icon URL from the user record takes priority; otherwise a local icon is chosen
			// from the auth type.
			if (!TextUtils.isEmpty(currentUser.sAuthIconUrl)) {
				ImageLoader.getInstance().displayAuthIcon(
						currentUser.sAuthIconUrl, authIconView);
			} else {
				Bitmap bmp = AuthIconUtils.getAuthIcon(this, currentUser.iAuthType);
				authIconView.setImageBitmap(bmp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	final void showGuestState() {
		// 显示未登陆panel，隐藏用户信息panel
		guestPanel.setVisibility(View.VISIBLE);
		userPanel.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_panel:// 个人资料
			startActivity(new Intent(this, BoxProfileActivity.class));
			break;
		case R.id.guest_panel:
			// Any existing YY session is logged out before the login screen opens.
			if (AccountManager.getInstance().getUserModel() != null) {
				AccountManager.getInstance().getUserModel().logoutYY();
			}
			// 切换到登陆
			LoginRouter.openLogin(this);
			break;
		case R.id.btn_nearby:// 附近的人
			b_2.a(this, "discover_nearby_click");
			LoginRouter.openNearby(this, 0);
			break;
		case R.id.btn_hero_wall:// 名人堂
			startActivity(new Intent(this, CelebrityWallCategoryActivity.class));
			// 清除名人堂的新标记
			preferenceService.setToolItemShowNew("celebrity", false);
			break;
		case R.id.btn_kaihei:
			// Guests are sent to login instead, and no click event is recorded for them.
			if (!ModelManager.isLoggedIn()) {
				LoginRouter.openLogin(this);
				break;
			}
			b_2.a(this, "discover_game_kaihei_click");
			startActivity(new Intent(BoxDiscoverMainActivity.this,
					KaiheiInviteListActivity.class));
			break;
		case R.id.btn_myrank:
			b_2.a(this, "discover_rank_click");
			LoginRouter.openRankList(this);
			break;
		case R.id.btn_gamegroup:
			b_2.a(this, "discover_gamegroup_click");
			startActivity(new Intent(this, GameGroupMainActivity.class));
			break;
		case R.id.btn_charm_rank:
			startActivity(new Intent(this, CharmRankActivity.class));
			break;
		case R.id.btn_feedback:
			// 用户反馈
			m fbagent = new m(this);
			h conversation = fbagent.c();
			// Both the returned object and its map may be null, so fresh ones are created rather
			// than dereferencing null.
			if (conversation == null) {
				conversation = new h();
			}
			Map<String, String> info = conversation.b();
			if (info == null) {
				info = new HashMap<String, String>();
			}
			UserId userId = AccountManager.getInstance().getUserModel().getUserIdCopy();
			// Without a user id, the string carries yuid:0.
			long yyuid = (userId == null) ? 0 : userId.getYyuid();
			// The value has the form server/player/yuid:12345/guid:<guid>, built from stored
			// preferences and WupHelper.getGuid().
			info.put(
					"plain",
					preferenceService.getServerName() + "/"
							+ preferenceService.getPlayerName() + "/yuid:"
							+ yyuid + "/guid:"
							+ WupHelper.getGuid());
			conversation.a(info);
			fbagent.a(conversation);
			LoginRouter.openFeedback(this);
			break;
		case R.id.btn_setting:
			startActivity(new Intent(this, LolBoxSettingActivity.class));
			break;
		default:
			break;
		}
	}

}
