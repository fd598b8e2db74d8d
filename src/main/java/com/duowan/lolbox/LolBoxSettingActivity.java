/*
 * Settings screen that sends taps on its entries to sub-screens, an update check, a help page,
 * feedback, a chat with a fixed account id and sign-out. onCreate builds views, then data, then
 * listeners, in that order, because the listeners need the views already found; any throw during
 * setup ends the screen. Logout goes through a managed dialog whose callback shows the loading
 * overlay, signs out and closes the screen. onResume shows the logout button only while a
 * signed-in user with a nonzero yyuid exists.
 */
package com.duowan.lolbox;

import MDW.UserId;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.lorlator.SimpleLoginModel;
import com.duowan.imbox.model.LoginModel;
import com.duowan.imbox.model.ModelManager;
import com.duowan.lolbox.dialog.BoxLoadingDialog;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.notification.NotificationCenter;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.user.dialog.BoxSettingLogoutDialog;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.SwitchView;
import com.duowan.lolbox.view.TitleView;

/**
 * The activity is its own click, switch and logout-dialog listener, so each handler compares the
 * event source against its own fields.
 */
public class LolBoxSettingActivity extends BoxBaseActivity implements
		View.OnClickListener, SwitchView.onSwitchListenser, BoxSettingLogoutDialog.OnLogoutCallBack {

	/**
	 * Its left view is the back button; onClick compares the clicked view against getLeftView().
	 */
	private TitleView titleTv;

	private TextView faqTv;
	private TextView privacySettingTv;
	private TextView messageSettingTv;
	private TextView commonSettingTv;
	private TextView videoSettingTv;
	private TextView checkUpdateTv;
	private TextView contactServiceTv;
	private RelativeLayout aboutRl;
	private RelativeLayout feedbackRl;
	private Button logoutBtn;
	private SwitchView debugSwitchView;
	/**
	 * A new dialog is created on each update-check tap and handed to CommonUtil.checkingUpgrade
	 * through checkVersion, so it must be set before checkVersion runs.
	 */
	private BoxLoadingDialog alertDialog;
	private PreferenceService preferenceService;

	private TextView uid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If setup throws, for example because a missing view leaves a field null and a listener
		// call fails, the trace is printed and the screen closes rather than staying half-built.
		try {
			setContentView(R.layout.box_setting_activity);
			initView();
			initData();
			initListener();
		} catch (Throwable e) {
			e.printStackTrace();
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rechecked on every resume, not only at creation: the button is hidden when the IM client
		// reports no login state, when there is no user base, or when its yyuid is 0, and shown
		// otherwise.
		if (ImClient.getLoginState() == LoginModel.LoginState.NONE
				|| UserClient.getUserBase() == null
				|| UserClient.getUserBase().yyuid == 0) {
			logoutBtn.setVisibility(View.GONE);
		}
		else{
			logoutBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initView() {
		// The overlay is built once and kept hidden; onLogout shows it while sign-out is pending.
		if (loadingView == null) {
			loadingView = new LoadingView(this, null);
			loadingView.attachToRoot(this);
			loadingView.setVisibility(View.GONE);
			loadingView.setMessage("正在退出");
		}
		titleTv = (TitleView) findViewById(R.id.title_tv);
		titleTv.setTitle(getString(R.string.boxSetting_title));
		// Registers this activity as the back button's click listener, which is why initListener
		// does not set one for it.
		titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		faqTv = (TextView) findViewById(R.id.faq_tv);
		privacySettingTv = (TextView) findViewById(R.id.privacy_setting_tv);
		messageSettingTv = (TextView) findViewById(R.id.message_setting_tv);
		commonSettingTv = (TextView) findViewById(R.id.common_setting_tv);
		videoSettingTv = (TextView) findView(R.id.video_setting_tv);
		checkUpdateTv = (TextView) findViewById(R.id.checkUpdate_tv);
		contactServiceTv=(TextView) findViewById(R.id.contact_service_tv);
		aboutRl = (RelativeLayout) findViewById(R.id.about_rl);
		feedbackRl=(RelativeLayout)findViewById(R.id.feedback_rl);
		logoutBtn = (Button) findViewById(R.id.logout_btn);
		uid=(TextView)findViewById(R.id.uid);
	}

	@Override
	protected void initData() {
		preferenceService = new PreferenceService(this);
		findViewById(R.id.debug_item).setVisibility(View.GONE);
	}

	@Override
	protected void initListener() {
		faqTv.setOnClickListener(this);
		privacySettingTv.setOnClickListener(this);
		messageSettingTv.setOnClickListener(this);
		commonSettingTv.setOnClickListener(this);
		videoSettingTv.setOnClickListener(this);
		checkUpdateTv.setOnClickListener(this);
		aboutRl.setOnClickListener(this);
		feedbackRl.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);
		contactServiceTv.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Branches compare view identity, except the about entry, which is matched by its id.
		if (v == titleTv.getLeftView()) {
			finish();
		} else if (v == privacySettingTv) {
			// Privacy settings need a moment-model user with a yyuid of at least 1; anyone else is
			// sent to login.
			if (isLogin()) {
				Intent i = new Intent(this, BoxSettingPrivacyActivity.class);
				startActivity(i);
			} else {
				ActivityNavigationUtil.toLogin(this);
			}
		} else if (v == messageSettingTv) {
			Intent i = new Intent(this, BoxSettingMessageActivity.class);
			startActivity(i);
		} else if (v == commonSettingTv) {
			Intent i = new Intent(this, BoxCommonSettingActivity.class);
			startActivity(i);
		} else if (v == videoSettingTv) {
			Intent i = new Intent(this, BoxVideoSettingActivity.class);
			startActivity(i);
		} else if (v == checkUpdateTv) {
			// Without a network connection the check stops at a toast, and no dialog is created.
			if (!CommonUtil.isNetWorkOk(this)) {
				DuoWanToast.makeText(this, R.string.label_checking_network_faild, Toast.LENGTH_SHORT).show();
                return;
			}
			alertDialog = new BoxLoadingDialog(this);
			alertDialog.setTitle(R.string.label_check_update);
			alertDialog.show("正在检查更新");
			checkVersion();
		} else if (v == faqTv) {
			Intent viewIntent = new Intent(this, LolBoxDuoWanWebViewActivity.class);
			viewIntent.putExtra("page", "http://help.example/faq.html");
			viewIntent.putExtra("title", "常见问题");
			startActivity(viewIntent);
		} else if (v.getId() == R.id.about_rl) {
			Intent aboutUsIntent = new Intent(this, LolboxAboutUsActivity.class);
			startActivity(aboutUsIntent);
		} else if (v == logoutBtn) {
			// This is a managed dialog: onCreateDialog builds it on first use, and the activity
			// reuses that instance afterwards.
			showDialog(DIALOG_LOGOUT);
		}
		else if(v==feedbackRl){
			Intent i = new Intent(this, UmengFeedbackActivity.class);
			startActivity(i);
		}
		else if(v==contactServiceTv){
			// This entry uses the IM client's login flag, unlike the privacy entry, which checks
			// the moment model.
			if(!ImClient.isLogin()){
				ActivityNavigationUtil.toLogin(this);
			}
			else{
				ActivityNavigationUtil.toChat(this, 1138039722L);
			}
		}
	}

	/**
	 * A null user or a yyuid of 0 or less counts as logged out.
	 */
	private boolean isLogin() {
		UserId user = AppModel.getInstance().getMomentModel().getUserId();
		return user != null && user.yyuid >= 1;
	}
	
	/**
	 * Id of the logout dialog; any other id falls through to the base activity.
	 */
	private final int DIALOG_LOGOUT = 1;
	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == DIALOG_LOGOUT) {
			dialog = new BoxSettingLogoutDialog(this);
			((BoxSettingLogoutDialog) dialog).setonLogoutCallBack(this);
		}
		else{
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public void onSwitch(SwitchView view, boolean isOpen) {
		if (view == debugSwitchView) {
			ImClient.setDebug(isOpen);
			BoxAlertDialog alertDialog = new BoxAlertDialog(this).setTitle("重启生效，是否关闭应用").setOnClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						LolBoxApplication.quitApp(LolBoxSettingActivity.this);
					}
				}
			});
			alertDialog.show();
		}
	}

	/**
	 * Invoked by the logout dialog through the callback set in onCreateDialog.
	 */
	@Override
	public void onLogout() {
		// The YY account signs out with the IM client. The overlay stays visible until the logout
		// callback runs, whatever Boolean it returns; notifications are then cleared and the
		// screen closes.
		loadingView.setVisibility(View.VISIBLE);
		ModelManager.getInstance().get(SimpleLoginModel.class).udbLogout(this);
		ImClient.logout(new ImClient.ImCallback<Boolean>() {
			@Override
			public void onCallback(Boolean value) {
				NotificationCenter.getInstance().clearAllNotifications();
				loadingView.setVisibility(View.GONE);
				finish();
			}
		});
	}
	
	/**
	 * Dialog callback that quits the whole app rather than only closing this screen.
	 */
	@Override
	public void onExit() {
		LolBoxApplication.quitApp(this);
	}

	/**
	 * Passes the dialog created on the update-check tap so the upgrade check can use it; the two
	 * boolean flags are fixed values.
	 */
	public void checkVersion() {
		CommonUtil.checkingUpgrade(this, true, alertDialog, false);
	}

}
