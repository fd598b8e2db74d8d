/*
 * Shows one user's profile, chosen by the "uid" extra. onCreate wires the views and buttons, then
 * loadUserInfo shows a loading dialog and starts UserInfoLoadThread. That thread asks AppContext
 * for the profile and posts the result or the error to UserInfoHandler on the main thread. The
 * handler dismisses the dialog and fills the header texts and the avatar. It also keeps the user
 * name that the private-message button later sends. Other buttons open the viewing history or send
 * a friend request to this uid.
 */
package com.duowan.bbs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.AppException;
import com.duowan.bbs.R;
import com.duowan.bbs.bean.MyInformation;
import com.duowan.bbs.bean.Result;
import com.duowan.bbs.common.ActivityFinishListener;
import com.umeng.analytics.MobclickAgent;

public class UserInfoActivity extends BaseActivity{

	AppContext appContext;
	
	/** The user header information */
	private ImageView avatarView;
	private ImageView backgroundView;
	ImageView genderIcon;
	TextView nameView;
	TextView levelView;
	TextView scoreView;
	TextView threadCountView;
	TextView replyCountView;
	TextView postCountView;
	TextView fansCountView;

	/** Click each item to enter the detailed page */
	private View friendButton;
	private View messageButton;
	private View historyRow;
	private View albumRow;
	private View blogRow;
	private View favoriteRow;
	
	/** Bottom user extra information */
	TextView regTimeView;
	TextView lastLoginView;
	TextView emailView;
	TextView signatureView;

	int uid;
	private String cookie;
	Handler handler;
	Context context;
	com.duowan.bbs.util.LoadingDialog progressDialog;
	MyInformation myInformation;
	/**
	 * Stays null until the profile has arrived; the message button passes whatever value it holds
	 * at the time of the click.
	 */
	String userName;
	
	private View contentView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the AppContext singleton rather than casting getApplication().
		appContext = AppContext.getInstance();
		setContentView(R.layout.user_info);
		MobclickAgent.getAgent();
		MobclickAgent.onEvent(this, "UserInfo");
		avatarView = (ImageView) findViewById(R.id.avatar_view);
		avatarView.setOnClickListener(ActivityFinishListener.forActivity(this));
		contentView = findViewById(R.id.content_view);
		genderIcon = (ImageView) findViewById(R.id.gender_icon);
		nameView = (TextView) findViewById(R.id.user_name);
		levelView = (TextView) findViewById(R.id.user_level);
		scoreView = (TextView) findViewById(R.id.user_score);
		messageButton = findViewById(R.id.message_button);
		friendButton = findViewById(R.id.friend_button);
		backgroundView = (ImageView) findViewById(R.id.background_view);
		postCountView = (TextView) findViewById(R.id.data_post_count);
		replyCountView = (TextView) findViewById(R.id.data_reply_count);
		threadCountView = (TextView) findViewById(R.id.data_thread_count);
		fansCountView = (TextView) findViewById(R.id.data_fans_count);
		albumRow = findViewById(R.id.album_row);
		favoriteRow = findViewById(R.id.favorite_row);
		historyRow = findViewById(R.id.history_row);
		blogRow = findViewById(R.id.blog_row);
		regTimeView = (TextView) findViewById(R.id.data_register_time);
		lastLoginView = (TextView) findViewById(R.id.data_last_time);
		emailView = (TextView) findViewById(R.id.data_email);
		signatureView = (TextView) findViewById(R.id.data_signature);
		
		backgroundView.setOnClickListener(backgroundClickListener);
		messageButton.setOnClickListener(messageClickListener);
		friendButton.setOnClickListener(friendClickListener);
		albumRow.setOnClickListener(albumClickListener);
		favoriteRow.setOnClickListener(favoriteClickListener);
		historyRow.setOnClickListener(historyClickListener);
		blogRow.setOnClickListener(blogClickListener);
		
		cookie = appContext.getCookie();
		context = this;
		uid = getIntent().getIntExtra("uid", 0);
		// A missing extra leaves uid at 0, and a toast tells the user the user does not exist.
		if(uid == 0) {
			com.duowan.bbs.common.ActivityFinishListener.showToast(UserInfoActivity.this, "该用户不存在");
		}
		loadUserInfo();
	}
	

	final void loadUserInfo() {
		progressDialog = new com.duowan.bbs.util.LoadingDialog(this);
		progressDialog.show();
		// The handler must exist before the thread starts, because the thread posts to
		// activity.handler. Creating it here, on the main thread, ties it to the UI looper.
		handler = new UserInfoHandler(this);
		progressDialog.setLoadText("正在读取中请稍候.....");
		progressDialog.show();
		new UserInfoLoadThread(this).start();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	// Click listeners 
	
	private View.OnClickListener backgroundClickListener = new View.OnClickListener() {
		public void onClick(View v) {
		}
	};
	
	private View.OnClickListener historyClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(UserInfoActivity.this, ViewHistoryActivity.class);
			startActivity(intent);
		}
	};
	
	private View.OnClickListener blogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			
		}
	};
	
	private View.OnClickListener albumClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			
		}
	};
	
	private View.OnClickListener favoriteClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			
		}
	};
	
	private View.OnClickListener messageClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(UserInfoActivity.this, SendPmActivity.class);
			intent.putExtra("toUser", userName);
			startActivity(intent);
		}
	};
	
	private View.OnClickListener friendClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			new SendingThread(UserInfoActivity.this, "正在发送...") {
				@Override
				Result send() throws AppException {
					// The friend request sends this profile's uid with empty text.
					return appContext.requestWithText(uid, "");
				}

				@Override
				void done(Result result) {
					ActivityFinishListener.showMessage(UserInfoActivity.this, "好友请求已发送");
				}
			}.start();
		}
	};

	/** Asks for the user's profile. */
	static class UserInfoLoadThread extends Thread {
		private final UserInfoActivity activity;

		UserInfoLoadThread(UserInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			try {
				// A result has what = 1 with the profile as obj; a failure has what = -1 with the
				// AppException.
				activity.handler.obtainMessage(1, activity.appContext.getMyInformation(activity.uid, true)).sendToTarget();
			} catch (AppException e) {
				activity.handler.obtainMessage(-1, e).sendToTarget();
			}
		}
	}

	/** Shows the profile loaded, or the error. */
	static class UserInfoHandler extends Handler {
		private final UserInfoActivity activity;

		UserInfoHandler(UserInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// The dialog is dismissed first, so it closes on both success and error.
			activity.progressDialog.dismiss();
			if (msg.what != 1) {
				((AppException) msg.obj).showError(activity);
				return;
			}
			MyInformation info = (MyInformation) msg.obj;
			activity.myInformation = info;
			activity.userName = info.getUsername();
			activity.nameView.setText(info.getUsername());
			activity.levelView.setText(info.getGroupTitle());
			activity.scoreView.setText(info.getCredits());
			activity.threadCountView.setText(info.getThreadCount());
			activity.postCountView.setText(info.getPostCount());
			activity.replyCountView.setText(info.getPostCount());
			// The friend count is turned into a String, because setText(int) would treat the
			// number as a resource id.
			activity.fansCountView.setText(String.valueOf(info.getFriendCount()));
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
					com.duowan.bbs.common.StringUtils.getAvatarUrl(info.getUid(), "big"), activity.avatarView);
		}
	}
}
