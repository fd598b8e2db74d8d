/*
 * Shows another user's profile by hosting a BoxFriendProfileFragment and adding a title bar whose
 * "more" button opens a report/blacklist popup menu. onCreate reads the "from", "yyuid" and
 * "userProfile" extras, builds the fragment, sets up the title bar, loading overlay and popup, and
 * registers with EventBus. The blacklisted flag is set from the source code (7 means opened from
 * the blacklist list), from login events, and from status bits that the fragment reports through
 * updateProfile. onClick then uses the flag to label the popup item. The static helpers show the
 * loading overlay and call ImboxApi.setBlacklist with add or remove callbacks, or push a relation
 * value into the hosted fragment.
 */
package com.duowan.lolbox.friend;

import MDW.UserProfile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.duowan.imbox.ImboxAccount;
import com.duowan.imbox.ImboxApi;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.model.LoginModel;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.AlertDialogBuilder;
import com.duowan.lolbox.dialog.common.AppDialogBuilder;
import com.duowan.lolbox.model.UserDataManager;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PopupMenu;
import com.duowan.lolbox.view.ToastUtil;
import com.duowan.lolbox.view.TitleView;

import de.greenrobot.event.EventBus;

public class BoxFriendProfileActivity extends FragmentActivity implements View.OnClickListener, ProfileUpdateListener{
	/**
	 * Stays -1 unless the intent carries "yyuid"; only a positive value is used to build the
	 * fragment.
	 */
	long targetYyuid = -1;
	/**
	 * 0 by default; 7 is treated as "opened from the blacklist list" in both onCreate and the
	 * login handler.
	 */
	int fromSource;
	/**
	 * Filled only by updateProfile; the blacklist helpers do nothing while it is null or has no
	 * positive yyuid.
	 */
	UserProfile userProfile;

	private TitleView titleView;

	private LoadingView loadingView;

	/**
	 * Chooses the popup item text in onClick: true shows "取消拉黑", false shows "拉黑TA".
	 */
	boolean blacklisted = false;
	private PopupMenu popupMenu;
	private PopupMenu.PopupMenuListener menuListener = new BlacklistMenuListener(this);

	/**
	 * Shows the loading overlay before the asynchronous request, and only when a profile with a
	 * positive yyuid has been delivered.
	 */
	static void addToBlacklist(BoxFriendProfileActivity activity) {
		if (activity.userProfile != null && activity.userProfile.tUserBase != null
				&& activity.userProfile.tUserBase.yyuid > 0) {
			long yyuid = activity.userProfile.tUserBase.yyuid;
			activity.showLoading();
			ImboxApi.setBlacklist(yyuid, true, new BlacklistAddCallback(activity));
		}
	}

	/**
	 * Does nothing unless the panel currently holds a BoxFriendProfileFragment.
	 */
	static void updateFragmentRelation(BoxFriendProfileActivity activity, int relation) {
		Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.friend_profile_panel);
		if (fragment != null && fragment instanceof BoxFriendProfileFragment) {
			((BoxFriendProfileFragment) fragment).setFollowType(relation);
		}
	}

	/**
	 * The action code is handed to ConfirmDialogListener, which receives the positive-button
	 * click.
	 */
	static void showConfirmDialog(BoxFriendProfileActivity activity, String message, int action) {
		AlertDialogBuilder dialog = new AppDialogBuilder(activity).create();
		dialog.setMessage(message);
		dialog.setPositiveButton("确定", new ConfirmDialogListener(activity, action));
		dialog.show();
	}

	static void removeFromBlacklist(BoxFriendProfileActivity activity) {
		if (activity.userProfile != null && activity.userProfile.tUserBase != null
				&& activity.userProfile.tUserBase.yyuid > 0) {
			long yyuid = activity.userProfile.tUserBase.yyuid;
			activity.showLoading();
			ImboxApi.setBlacklist(yyuid, false, new BlacklistRemoveCallback(activity));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Every setup step sits inside this try, so any exception simply closes the screen.
		try {
			setContentView(R.layout.box_friend_profile_activity);
			
			Intent intent = getIntent();
			if (intent == null)
			{
				finish();
				return;
			}
			
			fromSource = 0;
			// The hasExtra checks keep the defaults (0 and -1) when the extras are absent.
			if (intent.hasExtra("from")) fromSource = intent.getIntExtra("from", fromSource);
			if (intent.hasExtra("yyuid")) targetYyuid = intent.getLongExtra("yyuid", targetYyuid);
			
			UserProfile userProfile = null;
			// This local shadows the field, so the field stays null here until the fragment calls
			// updateProfile.
			if(intent.hasExtra("userProfile")) userProfile = (UserProfile) intent.getSerializableExtra("userProfile");
			
			BoxFriendProfileFragment fragment = null;
			// A serialized profile wins over a yyuid. With neither a profile nor a positive yyuid,
			// the fragment is null and the screen closes with a toast.
			if (userProfile != null) fragment = BoxFriendProfileFragment.newInstance(userProfile, fromSource);
			else if (targetYyuid > 0) fragment = BoxFriendProfileFragment.newInstance(targetYyuid, fromSource);
			if (fragment == null)
			{
				getApplicationContext();
				ToastUtil.show("用户数据异常");
				finish();
				return;
			}
			
			titleView = (TitleView) findViewById(R.id.title_tv);
			titleView.setTitle(getString(R.string.boxfriend_profile_title));
			titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
	        EventBus.getDefault().register(this);
	        UserDataManager.getInstance().refresh();
	        // Not logged in still shows the button, and viewing yourself shows none. For anyone
	        // else the button is added and fromSource decides blacklisted: my 100 vs target 200
	        // from source 7 gives blacklisted true.
	        long myYyuid = ImboxAccount.getMyYyuid();
			if (myYyuid <= 0) {
				 // 未登录
				titleView.addRightView(R.drawable.box_icon_more, this);
			}
			else {
				if (myYyuid == targetYyuid) {
					 // 看自己的话  不显示右上角图标
				}
				else{
					if (fromSource == 7) {
						// 黑名单列表过来，在黑名单中
						titleView.addRightView(R.drawable.box_icon_more, this);
						blacklisted = true;
					}
					else {
						titleView.addRightView(R.drawable.box_icon_more, this);
						blacklisted = false;
					}
				}
			}
			
			// Created once and attached to the activity root, then kept hidden until showLoading.
			if (loadingView == null) {
				loadingView = new LoadingView(this, null);
				loadingView.attachToRoot(this);
				loadingView.setVisibility(View.GONE);
			}
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.friend_profile_panel, fragment);
			// commitAllowingStateLoss lets the replace go through even if instance state was
			// already saved.
			transaction.commitAllowingStateLoss();
			// The label "拉黑TA" set here can be rewritten in onClick each time the menu opens.
			popupMenu = PopupMenu.builder().addItem(R.drawable.box_icon_menu_inform, "举报TA")
			        .addItem(R.drawable.box_icon_menu_black, "拉黑TA").build(this, menuListener);
		} catch (Exception e) {
			finish();
			return;
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * greenrobot EventBus delivers this on the main thread. Only the ONLINE state recomputes
	 * blacklisted, with the same rule as onCreate, but no title button is added here.
	 */
	public void onEventMainThread(LoginStateEvent event){
		if( event != null && event.getState() != null && event.getState() == LoginModel.LoginState.ONLINE ){
			UserDataManager.getInstance().refresh();
			long myYyuid = ImboxAccount.getMyYyuid();
			if (myYyuid != targetYyuid && myYyuid > 0) {
					if (fromSource == 7) {
						// 黑名单列表过来，在黑名单中
						blacklisted = true;
					} 
					else {
						blacklisted = false;
					}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// A null titleView means onCreate stopped before setup, so clicks are ignored.
		if (titleView == null) return;
		
		if (v == titleView.getLeftView()) finish();
		else if (v == titleView.getRightView()) {
			try {
				if (popupMenu != null) {
					 TextView titleView = popupMenu.getItemTextView();
					 if (titleView != null) titleView.setText(blacklisted ? "取消拉黑" : "拉黑TA");
					 if (this.titleView != null) popupMenu.show(this.titleView.getRightView());
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void updateProfile(UserProfile userProfile, int status) {
		if (isFinishing() || titleView == null) return;
		
		this.userProfile = userProfile;		
		
		if (status == -1) {
			titleView.removeRightView();
		}
		else if ((status & 0x10) != 0) {
			blacklisted = true;
		}
		else if ((status & 0x10) == 0) {
			blacklisted = false;
		}
	}
	
	final void showLoading() {
		if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
	}
	
	protected final void hideLoading() {
		if (loadingView != null) loadingView.setVisibility(View.GONE);
	}
	
	/**
	 * Resets only the flag; the popup text follows the next time the menu opens.
	 */
	public final void clearBlacklist() {
		blacklisted = false;
	}
}
