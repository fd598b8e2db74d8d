/*
 * Shows the signed-in user's profile card and links to their threads, replies, favourite threads
 * and friends, or a login prompt when no one is signed in. With a uid, onCreate binds the views
 * and calls loadInfo, which shows a LoadingDialog and runs MyInfoLoadThread. That thread posts
 * either the MyInformation or the AppException to MyInfoHandler, which closes the dialog and fills
 * the texts and avatar. onResume and onActivityResult compare loggedIn and userId with the current
 * login, switch between prompt and profile, and reload when the account changed. The editable rows
 * open the site's profile pages in WebBrowser.
 */
package com.duowan.bbs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.bean.MyInformation;
import com.duowan.bbs.common.ActivityFinishListener;
import com.duowan.bbs.util.LoadingDialog;
import com.umeng.analytics.a_2;

public class MyInfoActivity extends BaseActivity {

	private View logoutRow;
	int userId;
	private String token;
	/**
	 * Whether the screen was last set up for a signed-in user; onResume compares it with the
	 * current login.
	 */
	private boolean loggedIn;
	private ImageView avatarView;
	private ImageView avatarEditView;
	ImageView backgroundView;
	TextView usernameText;
	TextView levelText;
	TextView scoreText;
	TextView statusText;
	private View loginView;
	LinearLayout loginPromptLayout;
	AppContext appContext;
	LoadingDialog loadingDialog;
	MyInformation info;
	private boolean avatarChanged;
	View profileContent;
	/**
	 * Created anew by each loadInfo before its thread starts, because the thread posts to
	 * activity.handler.
	 */
	Handler handler;
	TextView replyCountText, favoriteCountText, friendCountText;

	TextView nameText;
	TextView genderText;
	TextView birthdayText;
	TextView locationText;
	TextView emailText;
	TextView occupationText;
	private View sexRow;
	private View signatureRow;
	private View birthdayRow;
	private View locationRow;
	private View nameRow;
	private View emailRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = AppContext.getInstance();
		setContentView(LayoutIds.activity_my_info);

		a_2.a();
		a_2.a(this, "MyInfo");

		avatarView = (ImageView) findViewById(ViewIds.AvatarImage);
		// avatarClickListener and the other listener fields below are set by field initializers.
		// These run when the object is built, before onCreate, so the fields are not null here.
		avatarView.setOnClickListener(avatarClickListener);
		profileContent = findViewById(ViewIds.ProfileContent);
		backgroundView = (ImageView) findViewById(ViewIds.BackgroundImage);
		usernameText = (TextView) findViewById(ViewIds.UsernameText);
		levelText = (TextView) findViewById(ViewIds.LevelText);
		scoreText = (TextView) findViewById(ViewIds.ScoreText);
		loginView = findViewById(ViewIds.LoginView);
		loginView.setOnClickListener(loginClickListener);
		avatarEditView = (ImageView) findViewById(ViewIds.AvatarEditView);
		statusText = (TextView) findViewById(ViewIds.StatusText);
		replyCountText = (TextView) findViewById(ViewIds.ReplyCountText);
		favoriteCountText = (TextView) findViewById(ViewIds.FavoriteCountText);
		friendCountText = (TextView) findViewById(ViewIds.FriendCountText);
		sexRow = findViewById(ViewIds.SexRow);
		signatureRow = findViewById(ViewIds.SignatureRow);
		nameRow = findViewById(ViewIds.NameRow);
		birthdayRow = findViewById(ViewIds.BirthdayRow);
		locationRow = findViewById(ViewIds.LocationRow);
		emailRow = findViewById(ViewIds.EmailRow);
		nameText = (TextView) findViewById(ViewIds.NameText);
		genderText = (TextView) findViewById(ViewIds.GenderText);
		birthdayText = (TextView) findViewById(ViewIds.BirthdayText);
		locationText = (TextView) findViewById(ViewIds.LocationText);
		emailText = (TextView) findViewById(ViewIds.EmailText);
		occupationText = (TextView) findViewById(ViewIds.OccupationText);
		loginPromptLayout = (LinearLayout) findViewById(ViewIds.LoginLayout);

		avatarEditView.setOnClickListener(avatarClickListener);
		sexRow.setOnClickListener(sexClickListener);
		signatureRow.setOnClickListener(signatureClickListener);
		nameRow.setOnClickListener(nameClickListener);
		birthdayRow.setOnClickListener(birthdayClickListener);
		locationRow.setOnClickListener(locationClickListener);
		emailRow.setOnClickListener(emailClickListener);
		logoutRow = findViewById(ViewIds.LogoutRow);
		logoutRow.setOnClickListener(logoutClickListener);
		// The four counts each open the matching list screen with no uid extra, so those screens
		// fall back to the signed-in user.
		statusText.setOnClickListener(new MyInfoOpenClickListener(this, MyThread.class));
		replyCountText.setOnClickListener(new MyInfoOpenClickListener(this, MyReplies.class));
		favoriteCountText.setOnClickListener(new MyInfoOpenClickListener(this, MyFavourThread.class));
		friendCountText.setOnClickListener(new MyInfoOpenClickListener(this, MyFriends.class));

		// A uid of 0 means no one is signed in: the login prompt is shown and nothing is loaded.
		userId = appContext.getLoginUid();

		if (userId == 0) {
			loggedIn = false;
			loginPromptLayout.setVisibility(View.VISIBLE);
			profileContent.setVisibility(View.GONE);
		} else {
			loggedIn = true;
			token = appContext.getFormHash();
			loadInfo();
		}
	}

	/**
	 * Several rows share one profile section: the name, sex, birthday and location rows all open
	 * "base".
	 */
	private View.OnClickListener signatureClickListener = new MyInfoSignatureClickListener(this);

	private View.OnClickListener avatarClickListener = new MyInfoAvatarClickListener(this);

	private View.OnClickListener nameClickListener = new MyInfoNameClickListener(this);

	private View.OnClickListener sexClickListener = new MyInfoSexClickListener(this);

	private View.OnClickListener logoutClickListener = new MyInfoLogoutClickListener(this);

	private View.OnClickListener birthdayClickListener = new MyInfoBirthdayClickListener(this);

	private View.OnClickListener locationClickListener = new MyInfoLocationClickListener(this);

	private View.OnClickListener emailClickListener = new MyInfoEmailClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any screen that returns RESULT_OK leads to a switch
		// to the profile and a reload for the current uid.
		switch (resultCode) {
		case Activity.RESULT_OK:
			loginPromptLayout.setVisibility(View.GONE);
			profileContent.setVisibility(View.VISIBLE);
			userId = appContext.getLoginUid();
			loggedIn = true;
			loadInfo();
			avatarChanged = true;
			break;
		}
	}

	/**
	 * Builds a fresh dialog and handler on each call. The handler must be assigned before the
	 * thread starts, because the thread reads activity.handler when it finishes.
	 */
	final void loadInfo() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		handler = new MyInfoHandler(this);
		Thread thread = new MyInfoLoadThread(this);
		thread.start();
	}

	private View.OnClickListener loginClickListener = new MyInfoLoginClickListener(this);

	@Override
	public void onResume() {
		super.onResume();
		a_2.b(this);
		// There are three cases on return. If the user signed out since the screen was set up, the
		// prompt is shown. If someone signed in since, or a different uid is signed in, the screen
		// switches to the profile and reloads. Otherwise nothing changes. For example, loggedIn
		// with userId 5 and a current uid of 7 takes the second branch and loads uid 7.
		if (loggedIn && appContext.getLoginUid() == 0) {
			loggedIn = false;
			loginPromptLayout.setVisibility(View.VISIBLE);
			profileContent.setVisibility(View.GONE);
		} else if ((!loggedIn && appContext.getLoginUid() > 0)
				|| (loggedIn && userId != appContext.getLoginUid())) {
			userId = appContext.getLoginUid();
			loggedIn = true;
			loginPromptLayout.setVisibility(View.GONE);
			profileContent.setVisibility(View.VISIBLE);
			loadInfo();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		a_2.a(this);
	}

	/** Opens the forum's page for editing one part of the user's profile. */
	static class ProfilePageListener implements View.OnClickListener {
		private final MyInfoActivity activity;
		private final String section;

		ProfilePageListener(MyInfoActivity activity, String section) {
			this.activity = activity;
			this.section = section;
		}

		@Override
		public void onClick(View v) {
			// The URL is the API host followed by the profile path, with section as the op value,
			// for example op=contact for the email row.
			Intent intent = new Intent(activity, WebBrowser.class);
			intent.putExtra("url", com.duowan.bbs.api.ApiClient.getHost(activity.appContext)
					+ "home.php?mod=spacecp&ac=profile&op=" + section);
			activity.startActivity(intent);
		}
	}

	static class MyInfoSignatureClickListener extends ProfilePageListener {
		MyInfoSignatureClickListener(MyInfoActivity activity) {
			super(activity, "info");
		}
	}

	static class MyInfoNameClickListener extends ProfilePageListener {
		MyInfoNameClickListener(MyInfoActivity activity) {
			super(activity, "base");
		}
	}

	static class MyInfoSexClickListener extends ProfilePageListener {
		MyInfoSexClickListener(MyInfoActivity activity) {
			super(activity, "base");
		}
	}

	static class MyInfoBirthdayClickListener extends ProfilePageListener {
		MyInfoBirthdayClickListener(MyInfoActivity activity) {
			super(activity, "base");
		}
	}

	static class MyInfoLocationClickListener extends ProfilePageListener {
		MyInfoLocationClickListener(MyInfoActivity activity) {
			super(activity, "base");
		}
	}

	static class MyInfoEmailClickListener extends ProfilePageListener {
		MyInfoEmailClickListener(MyInfoActivity activity) {
			super(activity, "contact");
		}
	}

	/** Opens one of the user's own lists (threads, replies, favourite threads, friends). */
	static class MyInfoOpenClickListener implements View.OnClickListener {
		private final MyInfoActivity activity;
		private final Class screen;

		MyInfoOpenClickListener(MyInfoActivity activity, Class screen) {
			this.activity = activity;
			this.screen = screen;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, screen));
		}
	}

	/** The avatar opens the profile screen, where it is changed. */
	static class MyInfoAvatarClickListener implements View.OnClickListener {
		private final MyInfoActivity activity;

		MyInfoAvatarClickListener(MyInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivityForResult(new Intent(activity, MoreAccountProfile.class), 0);
		}
	}

	/** Asks, then logs the user out and shows the login prompt. */
	static class MyInfoLogoutClickListener implements View.OnClickListener {
		private final MyInfoActivity activity;

		MyInfoLogoutClickListener(MyInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			new android.app.AlertDialog.Builder(activity).setMessage("确定退出登录吗？")
					.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(android.content.DialogInterface dialog, int which) {
							// Only the views are swapped here; loggedIn is left as it was.
							activity.appContext.logout();
							activity.loginPromptLayout.setVisibility(View.VISIBLE);
							activity.profileContent.setVisibility(View.GONE);
						}
					}).setNegativeButton("取消", null).show();
		}
	}

	static class MyInfoLoginClickListener implements View.OnClickListener {
		private final MyInfoActivity activity;

		MyInfoLoginClickListener(MyInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			ActivityFinishListener.showLoginDialog(activity);
		}
	}

	/** Asks for the user's profile. */
	static class MyInfoLoadThread extends Thread {
		private final MyInfoActivity activity;

		MyInfoLoadThread(MyInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			try {
				// Success is posted as what 1 with the MyInformation, failure as what -1 with the
				// AppException; the handler tells them apart by what.
				activity.handler.obtainMessage(1, activity.appContext.getMyInformation(activity.userId, true)).sendToTarget();
			} catch (com.duowan.bbs.AppException e) {
				activity.handler.obtainMessage(-1, e).sendToTarget();
			}
		}
	}

	/** Shows the profile loaded, or the error. */
	static class MyInfoHandler extends Handler {
		private final MyInfoActivity activity;

		MyInfoHandler(MyInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// The dialog is closed first, so it goes away whatever the result.
			activity.loadingDialog.dismiss();
			// Any what other than 1 is treated as an error whose obj is an AppException.
			if (msg.what != 1) {
				((com.duowan.bbs.AppException) msg.obj).showError(activity);
				return;
			}
			MyInformation info = (MyInformation) msg.obj;
			activity.info = info;
			activity.usernameText.setText(info.getUsername());
			activity.levelText.setText(info.getGroupTitle());
			activity.scoreText.setText(info.getCredits());
			activity.nameText.setText(info.getNickname());
			activity.replyCountText.setText(info.getPostCount());
			activity.favoriteCountText.setText(String.valueOf(info.getFavourThreadCount()));
			activity.friendCountText.setText(String.valueOf(info.getFriendCount()));
			// The avatar is loaded by Universal Image Loader from the "big" avatar URL for the
			// user's uid.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
					com.duowan.bbs.common.StringUtils.getAvatarUrl(info.getUid(), "big"), activity.avatarView);
		}
	}
}
