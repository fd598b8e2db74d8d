/*
 * Displays the recruiting page for a bar that is being formed. It shows the bar's state, member
 * count, slogan and up to six member avatars, and offers a share action and one bottom button.
 * onCreate reads a BarInfo or a bar id from the Intent, then fetches the bar info and its members
 * in one network task handled by BarInfoCallback. updateBarState and showMemberIcons are static
 * and take the activity, and they refill the views from the barInfo field. updateBarState also
 * stores the chosen button label in bottomButtonAction, and onClick switches on that value to pick
 * join, quit, go-to-bar or revoke.
 */
package com.duowan.lolbox.bar;

import MDW.BarInfo;
import MDW.BarMemberInfo;
import MDW.EBarOp;
import MDW.EBarState;
import MDW.LocationInf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.imbox.UserSession;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.ConfirmDialog;
import com.duowan.lolbox.dialog.DialogFactory;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.protocolwrapper.BarInfoRequest;
import com.duowan.lolbox.protocolwrapper.BarMembersRequest;
import com.duowan.lolbox.protocolwrapper.BarOpRequest;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.utils.LocationHelper;
import com.duowan.lolbox.utils.ScreenshotUtil;
import com.duowan.lolbox.utils.ShareTextUtil;
import com.duowan.lolbox.view.BoxToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.wxapi.WeChatShareHelper;
import com.umeng.analytics.b_2;

import java.io.File;
import java.util.List;

public class BoxBarRecruitActivity extends Activity implements View.OnClickListener{

	/**
	 * Intent extra keys. A BarInfo under EXTRA_BAR_INFO takes precedence, and EXTRA_BAR_ID is read
	 * only when that extra is absent. Both fields are public and non-final.
	 */
	public static String EXTRA_BAR_INFO = "barInfoRecruit";
	public static String EXTRA_BAR_ID = "barId";

	TitleView titleView;
	LoadingView loadingView;

	TextView stateText;
	TextView joinedPersonText;
	TextView sloganText;
	ImageView memberIcon0;
	ImageView memberIcon1;
	ImageView memberIcon2;
	ImageView memberIcon3;
	ImageView memberIcon4;
	ImageView memberIcon5;
	private LinearLayout memberListLayout;
	private LinearLayout memberClickLayout;
	TextView endPointText;
	ImageView endPointIcon;

	RelativeLayout failedLayout;
	ScrollView contentScroll;
	LinearLayout bottomLayout;
	TextView bottomButton;
	/**
	 * Holds a string resource id, the same one shown on bottomButton. It doubles as the action key
	 * that onClick switches on, and it stays 0 until updateBarState has set it.
	 */
	int bottomButtonAction;

	BarInfo barInfo;
	/**
	 * Read once in onCreate. updateBarState compares it with barInfo.lAdmin to decide whether the
	 * viewer gets the admin revoke button.
	 */
	long currentUserId;

	private String barId;

	/**
	 * Shows the first count avatars from list, which holds BarMemberInfo items. It does this by
	 * hiding all six icons and then entering the switch at count. Icon 0 is handled after the
	 * switch, so it is shown for every count from 1 to 6.
	 */
	static void showMemberIcons(BoxBarRecruitActivity activity, int count, List list) {
		// If the list is null or its size differs from count, the method does nothing and the
		// icons keep their current visibility and images.
		if(list != null && list.size() == count) {
			// Hiding all six first clears icons left visible by an earlier call with a larger
			// count.
			activity.memberIcon0.setVisibility(View.GONE);
			activity.memberIcon1.setVisibility(View.GONE);
			activity.memberIcon2.setVisibility(View.GONE);
			activity.memberIcon3.setVisibility(View.GONE);
			activity.memberIcon4.setVisibility(View.GONE);
			activity.memberIcon5.setVisibility(View.GONE);
			// each case falls through so every icon up to count is shown
			switch (count) {
			// With one member there is nothing past index 0, so control jumps straight to showing
			// memberIcon0 after the switch.
			case 1:
				break;
			case 6:
				{
					activity.memberIcon5.setVisibility(View.VISIBLE);
					BarMemberInfo info = (BarMemberInfo) list.get(5);
					// An icon is made visible even when its URL is missing. In that case it keeps
					// whatever image it already had.
					if(info != null && info.tProfile != null && info.tProfile.tUserBase != null
							&& !TextUtils.isEmpty(info.tProfile.tUserBase.sIconUrl)) {
						ImageLoader.getInstance().displayImage(info.tProfile.tUserBase.sIconUrl, activity.memberIcon5);
					}
				}
			case 5:
				{
					activity.memberIcon4.setVisibility(View.VISIBLE);
					BarMemberInfo info = (BarMemberInfo) list.get(4);
					if(info != null && info.tProfile != null && info.tProfile.tUserBase != null
							&& !TextUtils.isEmpty(info.tProfile.tUserBase.sIconUrl)) {
						ImageLoader.getInstance().displayImage(info.tProfile.tUserBase.sIconUrl, activity.memberIcon4);
					}
				}
			case 4:
				{
					activity.memberIcon3.setVisibility(View.VISIBLE);
					BarMemberInfo info = (BarMemberInfo) list.get(3);
					if(info != null && info.tProfile != null && info.tProfile.tUserBase != null
							&& !TextUtils.isEmpty(info.tProfile.tUserBase.sIconUrl)) {
						ImageLoader.getInstance().displayImage(info.tProfile.tUserBase.sIconUrl, activity.memberIcon3);
					}
				}
			case 3:
				{
					activity.memberIcon2.setVisibility(View.VISIBLE);
					BarMemberInfo info = (BarMemberInfo) list.get(2);
					if(info != null && info.tProfile != null && info.tProfile.tUserBase != null
							&& !TextUtils.isEmpty(info.tProfile.tUserBase.sIconUrl)) {
						ImageLoader.getInstance().displayImage(info.tProfile.tUserBase.sIconUrl, activity.memberIcon2);
					}
				}
			case 2:
				{
					activity.memberIcon1.setVisibility(View.VISIBLE);
					BarMemberInfo info = (BarMemberInfo) list.get(1);
					if(info != null && info.tProfile != null && info.tProfile.tUserBase != null
							&& !TextUtils.isEmpty(info.tProfile.tUserBase.sIconUrl)) {
						ImageLoader.getInstance().displayImage(info.tProfile.tUserBase.sIconUrl, activity.memberIcon1);
					}
					// This break ends the fall-through chain. For example, count 4 sets icons 3, 2
					// and 1 here and then reaches memberIcon0 below.
					break;
				}
			// A count of 0, a negative count or a count above 6 returns here, so every icon stays
			// hidden.
			default:
				return;
			}
			activity.memberIcon0.setVisibility(View.VISIBLE);
			BarMemberInfo info = (BarMemberInfo) list.get(0);
			if(info != null && info.tProfile != null && info.tProfile.tUserBase != null
					&& !TextUtils.isEmpty(info.tProfile.tUserBase.sIconUrl)) {
				ImageLoader.getInstance().displayImage(info.tProfile.tUserBase.sIconUrl, activity.memberIcon0);
			}
		}
	}

	/**
	 * Switches between the failure layout and the content according to whether barInfo is set. It
	 * also picks the button label and action from the bar state, the viewer's admin status and
	 * bIsMyBar.
	 */
	static void updateBarState(BoxBarRecruitActivity activity) {
		if(activity.barInfo == null) {
			activity.failedLayout.setVisibility(View.VISIBLE);
			activity.contentScroll.setVisibility(View.GONE);
			activity.bottomLayout.setVisibility(View.GONE);
			// The share icon is hidden while there is no bar data, because the share branch of
			// onClick needs barInfo.
			activity.titleView.getRightView().setVisibility(View.GONE);
		} else {
			activity.failedLayout.setVisibility(View.GONE);
			activity.contentScroll.setVisibility(View.VISIBLE);
			activity.bottomLayout.setVisibility(View.VISIBLE);
			activity.titleView.getRightView().setVisibility(View.VISIBLE);
			activity.sloganText.setText(activity.barInfo.sSlogan);
			// The member count is passed to getString as a format argument, so the String.format
			// around it has no arguments of its own.
			activity.joinedPersonText.setText(String.format(activity.getResources()
					.getString(R.string.bar_recruited_members, Integer.valueOf(activity.barInfo.iMemberNum))));
			// Only EBS_NEW counts as still recruiting. Any other state is treated as created, and
			// the button leads to the bar profile.
			if(activity.barInfo.iBarState == EBarState.EBS_NEW.value()) {
				activity.stateText.setText("\"" + activity.barInfo.sName + "\"待创建");
				activity.endPointText.setText("创建成功");
				activity.endPointIcon.setImageResource(R.drawable.box_bar_state_created);
				activity.endPointText.setTextColor(Color.rgb(188, 188, 188));
				// The admin check comes before bIsMyBar, so an admin who is also a member sees
				// revoke rather than joined.
				if(activity.currentUserId == activity.barInfo.lAdmin) {
					activity.bottomButton.setText(R.string.bar_recruit_revoke_establish);
					activity.bottomButton.setBackgroundResource(R.drawable.box_bar_recruit_bottom_btn_admin_selector);
					activity.bottomButtonAction = R.string.bar_recruit_revoke_establish;
				} else {
					activity.bottomButton.setBackgroundResource(R.drawable.box_bar_recruit_bottom_btn_normal_selector);
					if(activity.barInfo.bIsMyBar) {
						activity.bottomButton.setText(R.string.bar_recruit_joined);
						activity.bottomButtonAction = R.string.bar_recruit_joined;
					} else {
						activity.bottomButton.setText(R.string.bar_recruit_join);
						activity.bottomButtonAction = R.string.bar_recruit_join;
					}
				}
			} else {
				activity.stateText.setText("\"" + activity.barInfo.sName + "\"已创建");
				activity.endPointIcon.setImageResource(R.drawable.box_bar_state_created_success);
				activity.endPointText.setText("创建成功");
				activity.endPointText.setTextColor(Color.rgb(55, 98, 161));
				activity.bottomButton.setBackgroundResource(R.drawable.box_bar_recruit_bottom_btn_normal_selector);
				activity.bottomButton.setText(R.string.bar_recruit_goto_bar);
				activity.bottomButtonAction = R.string.bar_recruit_goto_bar;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_bar_recruit_activity);
		// The last known location may be null. In that case locationInfo stays null.
		location = LocationHelper.getInstance().getLastLocation();
		if(location != null) {
			locationInfo = new LocationInf();
			locationInfo.dLat = location.getLatitude();
			locationInfo.dLng = location.getLongitude();
		}
		currentUserId = UserSession.getCurrentUserId();
		titleView = (TitleView)findViewById(R.id.box_bar_recruit_title);
		titleView.setTitle(R.string.bar_recruit_title);
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		titleView.addRightView(R.drawable.box_icon_share, this);

		// The loading overlay is attached to the activity root once and starts hidden. onClick
		// shows it while a bottom-button action runs.
		if(loadingView == null) {
			loadingView = new LoadingView(this , null);
			loadingView.attachToRoot(this);
			loadingView.setVisibility(View.GONE);
		}

		stateText = (TextView)findViewById(R.id.bar_recruit_state_tv);

		joinedPersonText = (TextView)findViewById(R.id.bar_creating_joined_person_tv);
		sloganText = (TextView)findViewById(R.id.bar_creating_slogan_tv);

		memberListLayout = (LinearLayout)findViewById(R.id.bar_recruit_bar_member_ll);
		memberClickLayout = (LinearLayout)findViewById(R.id.bar_recruit_bar_member_click_ll);
		memberClickLayout.setOnClickListener(this);
		memberIcon0 = (ImageView)findViewById(R.id.bar_creating_bar_member_0_iv);
		memberIcon1 = (ImageView)findViewById(R.id.bar_creating_bar_member_1_iv);
		memberIcon2 = (ImageView)findViewById(R.id.bar_creating_bar_member_2_iv);
		memberIcon3 = (ImageView)findViewById(R.id.bar_creating_bar_member_3_iv);
		memberIcon4 = (ImageView)findViewById(R.id.bar_creating_bar_member_4_iv);
		memberIcon5 = (ImageView)findViewById(R.id.bar_creating_bar_member_5_iv);

		bottomButton = (TextView)findViewById(R.id.bar_recruit_bottom_btn);
		endPointIcon = (ImageView)findViewById(R.id.bar_creating_end_point_iv);
		endPointText = (TextView)findViewById(R.id.bar_creating_end_point_tv);
		failedLayout = (RelativeLayout)findViewById(R.id.box_bar_recruit_failed_rl);
		contentScroll = (ScrollView)findViewById(R.id.box_bar_recruit_sv);
		bottomLayout = (LinearLayout)findViewById(R.id.box_bar_recruit_bottom_ll);

		bottomButton.setOnClickListener(this);

		Intent intent = getIntent();
		// barId is always kept as a String. It comes either from barInfo.lBarId or from the string
		// extra, and it is parsed back to a long below.
		barInfo = (BarInfo)intent.getSerializableExtra(EXTRA_BAR_INFO);
		if(barInfo == null) {
			barId = intent.getStringExtra(BoxBarRecruitActivity.EXTRA_BAR_ID);
		} else {
			barId = String.valueOf(barInfo.lBarId);
		}

		// If there is no id the screen closes at once, before any request is built.
		if(TextUtils.isEmpty(barId)) {
			BoxToast.create("获取吧ID失败", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			BarInfoRequest barInfoRequest = new BarInfoRequest(Long.valueOf(barId));
			// The arguments after the bar id are passed through unchanged to the members request.
			BarMembersRequest barMemberRequest = new BarMembersRequest(Long.valueOf(barId), -1L, 1, 0);
			// Both requests go to one runner call with a single callback, under CACHE_NET.
			NetworkTaskRunner.execute(new BarInfoCallback(this, barInfoRequest, barMemberRequest), true, CachePolicy.CACHE_NET, barInfoRequest, barMemberRequest);
		}
	}

	private BDLocation location;
	/**
	 * The single %s is filled with barInfo.lBarId when sharing.
	 */
	private String shareUrlFormat = "http://box.dwstatic.com/unsupport.php?lolboxAction=toNewBarRecruit&barId=%s";
	private LocationInf locationInfo = null;

	@Override
	public void onClick(View v) {
		// Each clickable view is told apart by identity, and memberClickLayout and bottomButton
		// are registered in onCreate.
		if(v == titleView.getLeftView()) {
			finish();
		} else if(v == titleView.getRightView()) {
			/* 分享代码 */
			if (barInfo == null) {
				ToastUtil.show("请等待吧信息加载完整");
				return;
			}
			ModelManager.getInstance();
			// Sharing requires a logged-in user. Otherwise the login screen is opened and nothing
			// is shared.
			if(!ModelManager.isLoggedIn()) {
				IntentRouter.startLogin(this);
				loadingView.setVisibility(View.GONE);
				return;
			}
			String shareTitle = "\"" + barInfo.sName + "\"正在招募,快来加入吧!";

			try {
				// The whole share sequence runs inside a try, so any exception is printed and the
				// tap just ends.
				b_2.a(this, "share");
				BoxToast.makeText(this, "截图中，请稍等...", Toast.LENGTH_SHORT).show();
				// The screenshot is taken of the full decor view, which includes the title bar.
				// Its file path is passed to the share helper as the image.
				File screenShot = ScreenshotUtil.capture(getWindow().getDecorView());
				if (screenShot == null) {
					BoxToast.create("截图失败，请重试", Toast.LENGTH_LONG).show();
					return;
				}

				String url = String.format(shareUrlFormat,
						String.valueOf(barInfo.lBarId));
				WeChatShareHelper.share(this, "", ShareTextUtil.toShareText(shareTitle),
						"", url, screenShot.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(v == memberClickLayout) {
			// barInfo may still be null here if loading has not finished, and it is passed as it
			// is.
			Intent intent = new Intent(this, BoxBarMembersActivity.class);
			intent.putExtra("bar_info", barInfo);
			startActivity(intent);
		}else if(v == bottomButton) {
			// The overlay is shown and the button is disabled before the login check, so a second
			// tap cannot start the action twice. The login-failure path and the go-to-bar path
			// restore both.
			loadingView.setVisibility(View.VISIBLE);
			bottomButton.setClickable(false);
			ModelManager.getInstance();
			if(!ModelManager.isLoggedIn()) {
				IntentRouter.startLogin(this);
				loadingView.setVisibility(View.GONE);
				bottomButton.setClickable(true);
				return;
			}
			// bottomButtonAction was set by updateBarState. The join, quit and revoke branches
			// leave the overlay visible and the button disabled when this method returns.
			switch (bottomButtonAction) {
			case R.string.bar_recruit_join:
				BarOpRequest request = new BarOpRequest(barInfo.lBarId, EBarOp.EOP_SUPPORT);
				// The join request uses ONLY_NET, so no cached response is used for it.
				NetworkTaskRunner.execute(new BarOpCallback(BoxBarRecruitActivity.this, request), true, CachePolicy.ONLY_NET, request);

				break;
			case R.string.bar_recruit_joined:
				ConfirmDialog confirmDialog = new DialogFactory.ConfirmDialogBuilder(BoxBarRecruitActivity.this).create();
				// The quit prompt is built by inserting the bar name into a resource format
				// string.
				String message = String.format(getResources().getString(R.string.bar_recruit_quit_bar_enquiry), barInfo.sName);
				confirmDialog.setMessage(message);
				// Both dialog buttons get listeners that hold this activity. The confirm listener
				// also receives the dialog itself.
				confirmDialog.setNegativeButton("取消", new CancelJoinListener(this));
				confirmDialog.setPositiveButton("确认", new ConfirmQuitListener(this, confirmDialog));
				confirmDialog.show();
				break;
			case R.string.bar_recruit_goto_bar:
				Intent intent = new Intent(BoxBarRecruitActivity.this, BoxBarProfileActivity.class);
				intent.putExtra("bar_info", barInfo);
				startActivity(intent);
				// Opening the profile needs no server reply, so the overlay and button are
				// restored right away.
				loadingView.setVisibility(View.GONE);
				bottomButton.setClickable(true);
				break;

			case R.string.bar_recruit_revoke_establish:
				ConfirmDialog confirmRevokeDialog = new DialogFactory.ConfirmDialogBuilder(BoxBarRecruitActivity.this).create();
				String messageRevoke = String.format(getResources().getString(R.string.bar_recruit_revoke_bar_enquiry), barInfo.sName);
				confirmRevokeDialog.setMessage(messageRevoke);
				// Unlike the quit dialog, the revoke dialog passes itself to both the cancel and
				// the confirm listener.
				confirmRevokeDialog.setNegativeButton("取消", new CancelRevokeListener(this, confirmRevokeDialog));
				confirmRevokeDialog.setPositiveButton("确认", new ConfirmRevokeListener(this, confirmRevokeDialog));
				confirmRevokeDialog.show();
				break;
			default:
				break;
			}
		}
	}
}
