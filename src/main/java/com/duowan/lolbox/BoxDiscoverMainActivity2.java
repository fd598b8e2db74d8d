/*
 * Shows a discovery tab with the signed-in user's summary card and rows that open rankings, game
 * groups, settings and feedback. onCreate binds the views, takes the shared user model and
 * registers a user-info loader. The loader's success callback and onResume each pick the user card
 * or the sign-in placeholder, depending on whether the model holds a UserBase. showUserInfo stores
 * that UserBase in currentUser, and onResume uses it to build per-user keys for the three row
 * descriptions read from the key-value store. onClick sends each tapped area to its screen.
 */
package com.duowan.lolbox;

import MDW.EGender;
import MDW.UserBase;
import MDW.UserId;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.imbox.wup.util.WupHelper;
import com.duowan.lolbox.db.KeyValueStore;
import com.duowan.lolbox.gamegroup.GameGroupMainActivity;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.model.UserInfoLoader;
import com.duowan.lolbox.model.UserModel;
import com.duowan.lolbox.player.CharmRankActivity;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.user.BoxProfileActivity;
import com.duowan.lolbox.utils.DateUtil;
import com.duowan.lolbox.utils.Navigator;
import com.duowan.lolbox.view.OnlineStateView;
import com.duowan.lolbox.view.TitleView;
import com.umeng.analytics.b;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BoxDiscoverMainActivity2 extends BaseTabSubActivity implements
		View.OnClickListener {
	private TitleView titleView;
	OnlineStateView onlineStateView;

	private View noUserView;
	private View userInfoView;
	private ImageView avatarImage;
	private TextView nicknameText;
	private TextView genderAgeText;
	private TextView birthdayText;
	private TextView remarkText;

	TextView charmRankText;
	TextView rankText;
	TextView gameGroupText;

	private ImageView charmRankNewBadge;

	/**
	 * Reused for every showUserInfo call: its time is replaced with the parsed birthday before
	 * month and day are read.
	 */
	private Calendar birthCalendar;
	private UserModel userModel;

	/**
	 * Set only inside showUserInfo; onResume reads it to decide whether per-user description keys
	 * can be built.
	 */
	UserBase currentUser;
	
	private KeyValueStore keyValueStore;
	
	private PreferenceService preferenceService;

	private UserInfoLoader userInfoLoader;
	{
		// Created in an instance initializer, so it exists before onCreate. Its callback reads
		// userModel, which is assigned only in onCreate, and register() is called after that
		// assignment.
		userInfoLoader = new UserInfoLoader() {
			@Override
			protected void onSuccess(UserBase userBase) {
				if (userModel.getUserBase() != null) {
					showUserInfo();
				} else {
					showNoUser();
				}
			}
		};
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_discover_main02);
		
		titleView = (TitleView) findViewById(R.id.title_box);
		onlineStateView = (OnlineStateView) findViewById(R.id.box_easemob_online_status_view);
		noUserView = findViewById(R.id.discover_user_info_none);
		userInfoView = findViewById(R.id.discover_user_info_area);
		avatarImage = (ImageView) findViewById(R.id.user_avatar_image);
		nicknameText = (TextView) findViewById(R.id.user_info_nickanme);
		genderAgeText = (TextView) findViewById(R.id.user_info_gender_age);
		birthdayText = (TextView) findViewById(R.id.user_info_birthday);
		remarkText = (TextView) findViewById(R.id.user_info_remark);

		charmRankText = (TextView) findViewById(R.id.discover_charm_rank_description_tv);
		rankText = (TextView) findViewById(R.id.discover_rank_description_tv);
		gameGroupText = (TextView) findViewById(R.id.discover_gamegroup_description_tv);

		charmRankNewBadge = (ImageView) findViewById(R.id.discover_charmrank_new_badge_iv);

		titleView.setTitle(R.string.discover);

		// The same model object is checked again in onResume and in the loader callback, so a
		// UserBase arriving later switches the card without rebinding.
		userModel = AccountManager.getInstance().getUserModel();
		birthCalendar = Calendar.getInstance();
		// Only a starting value; showUserInfo always overwrites it with setTime before reading
		// month and date.
		birthCalendar.set(1990, 0, 1);

		keyValueStore = KeyValueStore.getInstance();
		preferenceService = PreferenceService.getInstance();
		
		// Started here and stopped in onDestroy; unregister() runs before super.onDestroy() so the callback
		// is released before teardown.
		userInfoLoader.register();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Card visibility is recomputed on every resume, so a login or logout on another screen
		// shows up when the user comes back here.
		onlineStateView.updateOnlineState();

		if (userModel.getUserBase() != null) {
			showUserInfo();
		} else {
			showNoUser();
		}

		if (currentUser != null) {
			// Each key is the fixed prefix plus the user's yyuid, so descriptions are stored per
			// user. For example, yyuid 123 reads "key_discover_charm_rank_description123", and a
			// miss shows the built-in text.
			keyValueStore.get("key_discover_charm_rank_description"
					+ currentUser.yyuid, "查看自己的魅力排行榜",
					new KeyValueStore.Listener() {
						@Override
						public void onValueMiss(String key) {
							charmRankText.setText("查看自己的魅力排行榜");
						}

						@Override
						public void onValueExists(String originalKey,
								String value) {
							charmRankText.setText(value);
						}

						@Override
						public void onException(String key, Exception e) {
						}
					});
			keyValueStore.get("key_discover_gamegroup_description"
					+ currentUser.yyuid, "马上加入附近游戏圈",
					new KeyValueStore.Listener() {
						@Override
						public void onValueMiss(String key) {
							gameGroupText.setText("马上加入附近游戏圈");
						}

						@Override
						public void onValueExists(String originalKey,
								String value) {
							gameGroupText.setText(value);
						}

						@Override
						public void onException(String key, Exception e) {
						}
					});
			keyValueStore.get("key_discover_rank_description"
					+ currentUser.yyuid, "查看自己的战斗力、粉丝排行榜",
					new KeyValueStore.Listener() {
						@Override
						public void onValueMiss(String key) {
							rankText.setText("查看自己的战斗力、粉丝排行榜");
						}

						@Override
						public void onValueExists(String originalKey,
								String value) {
							rankText.setText(value);
						}

						@Override
						public void onException(String key, Exception e) {
						}
					});
		} else {
			// Without a known user, all three rows fall back to the same default texts the store
			// listeners use on a miss.
			charmRankText.setText("查看自己的魅力排行榜");
			gameGroupText.setText("马上加入附近游戏圈");
			rankText.setText("查看自己的战斗力、粉丝排行榜");
		}
		
		// The badge state is persisted under "charm_rank" and is cleared in onClick when the
		// charm-rank row is opened.
		if (preferenceService
				.shouldToolItemShowNew("charm_rank")) {
			charmRankNewBadge.setVisibility(View.VISIBLE);
		} else {
			charmRankNewBadge.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		userInfoLoader.unregister();
		super.onDestroy();
	}

	/**
	 * Fills the card from the model's UserBase. Nickname, remark, gender background and avatar are
	 * set first, so they stay visible if the birthday steps fail.
	 */
	protected final void showUserInfo() {
		noUserView.setVisibility(View.GONE);
		userInfoView.setVisibility(View.VISIBLE);
		try {
			currentUser = userModel.getUserBase();

			nicknameText.setText(currentUser.getSNickName());
			remarkText.setText(currentUser.sRemark);

			// Any gender value other than MALE, including unset values, gets the girl background.
			if (currentUser.eGender == EGender.MALE.value()) {
				genderAgeText
						.setBackgroundResource(R.drawable.box_btn_boy_bg_selector);
			} else {
				genderAgeText
						.setBackgroundResource(R.drawable.box_btn_girl_bg_selector);
			}

			ImageLoader.getInstance().displayAvatar(
					currentUser.sIconUrl,
					avatarImage);
			// Both fields are cleared first, so a failed parse or a non-positive age never leaves
			// the previous user's values showing.
			genderAgeText.setText("");
			birthdayText.setText("");

			long currentMilis = System.currentTimeMillis();
			// A parse failure throws here and is caught below, leaving the views already set and
			// the age and constellation empty.
			Date masterBirthday = DateUtil.birthdayFormat.parse(String.valueOf(currentUser.getIBirthday()));
			// ageMilis is at most zero when the parsed birthday is now or later; the age text is
			// then left empty.
			long ageMilis = currentMilis - masterBirthday.getTime();
			birthCalendar.setTime(masterBirthday);

			if (ageMilis > 0) {
				// Age in whole years, counting 365-day years
				long age = (ageMilis / 1000) / 31536000;
				genderAgeText.setText(String.valueOf(age));
			}
			
			// Calendar.MONTH is zero-based, so January is passed as 0 together with the day of
			// month.
			birthdayText.setText(DateUtil.getConstellation(birthCalendar.get(Calendar.MONTH), birthCalendar.get(Calendar.DATE)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Leaves currentUser unchanged; only the two areas swap visibility.
	 */
	final void showNoUser() {
		noUserView.setVisibility(View.VISIBLE);
		userInfoView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.discover_user_info_none:
			// The null check guards logoutYY() only; Navigator.openLogin still runs without a model.
			if (AccountManager.getInstance().getUserModel() != null) {
				AccountManager.getInstance().getUserModel().logoutYY();
			}
			Navigator.openLogin(this);
			break;
		case R.id.discover_user_info_area:
			Intent profileIntent = new Intent(this, BoxProfileActivity.class);
			startActivity(profileIntent);
			break;
		case R.id.discover_charm_rank_info_area:
			startActivity(new Intent(this, CharmRankActivity.class));
			// Clearing the flag before returning keeps onResume from showing the badge again, and
			// hiding it now updates the screen at once.
			preferenceService.setToolItemShowNew("charm_rank", false);
			charmRankNewBadge.setVisibility(View.GONE);
			break;
		case R.id.discover_rank_info_area:
			b.a(this, "discover_rank_click");
			Navigator.openRankList(this);
			break;
		case R.id.discover_gamegroup_info_area:
			b.a(this, "discover_gamegroup_click");
			startActivity(new Intent(this, GameGroupMainActivity.class));
			break;
		case R.id.discover_setting_info_packup:
			Intent intent = new Intent(this,
					LolBoxSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.discover_report_info_area:
			final com.umeng.fb.m agent = new com.umeng.fb.m(this);

			// Missing device info or contact map objects are replaced with new empty ones, so the
			// put below always has a map to write into.
			com.umeng.fb.model.h dev_info = agent.c();
			if (dev_info == null)
				dev_info = new com.umeng.fb.model.h();

			Map<String, String> contact = dev_info.b();
			if (contact == null)
				contact = new HashMap<String, String>();

			// This assumes getUserModel() returns a model; a missing UserId is sent as yyuid 0.
			UserId userId = AccountManager.getInstance().getUserModel().getUserIdCopy();
			long yyUid = userId == null ? 0 : userId.getYyuid();
			// Builds server name, player name, yyuid and guid joined by "/". For example
			// "S1/Ann/yuid:123/guid:abc", stored under the "plain" key.
			contact.put("plain", new StringBuilder(String.valueOf(preferenceService.getServerName())).append("/")
					.append(preferenceService.getPlayerName()).append("/yuid:")
					.append(yyUid).append("/guid:").append(WupHelper.getGuid())
					.toString());
			dev_info.a(contact);
			agent.a(dev_info);
			agent.e();
			break;
		}
	}
}
