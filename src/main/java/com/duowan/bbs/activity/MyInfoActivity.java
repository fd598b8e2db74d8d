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
import com.duowan.bbs.widget.LoadingDialog;
import com.umeng.analytics.a_2;

public class MyInfoActivity extends BaseActivity {

	private View logoutRow;
	int userId;
	private String token;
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
		avatarView.setOnClickListener(ActivityFinishListener.create(this));
		profileContent = (View) findViewById(ViewIds.ProfileContent);
		backgroundView = (ImageView) findViewById(ViewIds.BackgroundImage);
		usernameText = (TextView) findViewById(ViewIds.UsernameText);
		levelText = (TextView) findViewById(ViewIds.LevelText);
		scoreText = (TextView) findViewById(ViewIds.ScoreText);
		loginView = (View) findViewById(ViewIds.LoginView);
		loginView.setOnClickListener(loginClickListener);
		avatarEditView = (ImageView) findViewById(ViewIds.AvatarEditView);
		statusText = (TextView) findViewById(ViewIds.StatusText);
		replyCountText = (TextView) findViewById(ViewIds.ReplyCountText);
		favoriteCountText = (TextView) findViewById(ViewIds.FavoriteCountText);
		friendCountText = (TextView) findViewById(ViewIds.FriendCountText);
		sexRow = (View) findViewById(ViewIds.SexRow);
		signatureRow = (View) findViewById(ViewIds.SignatureRow);
		nameRow = (View) findViewById(ViewIds.NameRow);
		birthdayRow = (View) findViewById(ViewIds.BirthdayRow);
		locationRow = (View) findViewById(ViewIds.LocationRow);
		emailRow = (View) findViewById(ViewIds.EmailRow);
		nameText = (TextView) findViewById(ViewIds.NameText);
		genderText = (TextView) findViewById(ViewIds.GenderText);
		birthdayText = (TextView) findViewById(ViewIds.BirthdayText);
		locationText = (TextView) findViewById(ViewIds.LocationText);
		emailText = (TextView) findViewById(ViewIds.EmailText);
		occupationText = (TextView) findViewById(ViewIds.OccupationText);
		loginPromptLayout = (LinearLayout) findViewById(ViewIds.LoginLayout);

		avatarEditView.setOnClickListener(avatarClickListener);
		sexRow.setOnClickListener(locationClickListener);
		signatureRow.setOnClickListener(signatureClickListener);
		nameRow.setOnClickListener(nameClickListener);
		birthdayRow.setOnClickListener(birthdayClickListener);
		locationRow.setOnClickListener(sexClickListener);
		emailRow.setOnClickListener(emailClickListener);
		logoutRow = (View) findViewById(ViewIds.LogoutRow);
		logoutRow.setOnClickListener(logoutClickListener);

		userId = appContext.getLoginUid();

		if (userId == 0) {
			loggedIn = false;
			loginPromptLayout.setVisibility(View.VISIBLE);
			profileContent.setVisibility(View.GONE);
		} else {
			loggedIn = true;
			token = appContext.getToken();
			loadInfo();
		}
	}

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
		switch (resultCode) {
		case Activity.RESULT_OK:
			loginPromptLayout.setVisibility(View.GONE);
			profileContent.setVisibility(View.VISIBLE);
			loadInfo();
			avatarChanged = true;
			break;
		}
	}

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
}
