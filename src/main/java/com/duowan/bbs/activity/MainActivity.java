/*
 * Tab frame of the app. Four radio buttons switch a TabHost between the home, my info, messages
 * and more screens, each started from its own intent. For a logged-in user, a background thread
 * counts unread private messages and notices and broadcasts the counts. Its handler then marks the
 * messages tab with the new-message icon unless that tab is showing. searchChecked remembers the
 * mark so it survives other tab switches, and opening the messages tab clears it. A fid extra
 * jumps straight to that forum's thread list.
 */
package com.duowan.bbs.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.DrawableIds;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.StringIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.common.ActivityFinishListener;
import com.umeng.analytics.a_2;

public class MainActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener {

	private TabHost tabHost;

	private String startForumId;

	private RadioButton homeRadio;

	private RadioButton myRadio;

	RadioButton searchRadio;

	private RadioButton moreRadio;

	/**
	 * True while unread items have not yet been seen on the messages tab. markNewMessage sets it,
	 * and choosing that tab clears it.
	 */
	boolean searchChecked;

	private Intent homeIntent;

	private Intent myIntent;

	private Intent searchIntent;

	private Intent moreIntent;

	static void markNewMessage(MainActivity activity) {
		activity.searchChecked = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.main_tab);

		a_2.a();
		a_2.a(this, "Main");

		homeIntent = new Intent(MainActivity.this, MainBbs.class);
		myIntent = new Intent(MainActivity.this, MyInfoActivity.class);
		// The tab tagged search shows PmActivity, and the from extra tells it that it sits in the
		// tab host.
		searchIntent = new Intent(MainActivity.this, PmActivity.class);
		searchIntent.putExtra("from", "tabHost");
		moreIntent = new Intent(MainActivity.this, MoreActivity.class);
	
		((RadioButton) findViewById(ViewIds.main_tab_home))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(ViewIds.main_tab_my))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(ViewIds.main_tab_search))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(ViewIds.main_tab_more))
				.setOnCheckedChangeListener(this);

		tabHost = getTabHost();
		// Every tab gets the same title and icon; the radio buttons carry the visible tab icons.
		tabHost.addTab(createTabSpec("home_tab", StringIds.tab_title,
				DrawableIds.tab_icon, homeIntent));

		tabHost.addTab(createTabSpec("my_tab", StringIds.tab_title,
				DrawableIds.tab_icon, myIntent));

		tabHost.addTab(createTabSpec("search_tab", StringIds.tab_title,
				DrawableIds.tab_icon, searchIntent));

		tabHost.addTab(createTabSpec("more_tab", StringIds.tab_title,
				DrawableIds.tab_icon, moreIntent));
		
		homeRadio = (RadioButton) findViewById(ViewIds.main_tab_home);

		myRadio = (RadioButton) findViewById(ViewIds.main_tab_my);

		searchRadio = (RadioButton) findViewById(ViewIds.main_tab_search);

		moreRadio = (RadioButton) findViewById(ViewIds.main_tab_more);

		// Checked only after all tabs exist, so the listener's setCurrentTabByTag finds home_tab.
		homeRadio.setChecked(true);

		AppContext appContext = AppContext.getInstance();

		appContext.initLoginInfo(); 

		// Unread counts are fetched only for a logged-in user.
		if (appContext.isLogin()) {
			MainUpdateCallback callback = new MainUpdateCallback(this);
			new MainUpdateThread(this, appContext, callback).start();
		}

		// 如果是外界跳转过来的请求
		startForumId = getIntent().getStringExtra("fid");
		// The thread list opens on top of the tabs.
		if (startForumId != null) {
			Intent jumpIntent = new Intent(MainActivity.this, ThreadList.class);
			jumpIntent.putExtra("fid", startForumId);
			startActivity(jumpIntent);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts; the button being unchecked also fires, with false,
		// and is ignored.
		if (isChecked) {
			int buttonId = buttonView.getId();
			if (buttonId == ViewIds.main_tab_home) {
				tabHost.setCurrentTabByTag("home_tab");
				updateSearchIcon(searchChecked);
			} else if (buttonId == ViewIds.main_tab_my) {
				tabHost.setCurrentTabByTag("my_tab");
				updateSearchIcon(searchChecked);
			} else if (buttonId == ViewIds.main_tab_search) {
				tabHost.setCurrentTabByTag("search_tab");
				// Choosing the messages tab shows its checked icon and clears the unread mark.
				searchRadio
						.setCompoundDrawablesWithIntrinsicBounds(0,
								DrawableIds.tab_search_checked, 0, 0);
				searchChecked = false;
			} else if (buttonId == ViewIds.main_tab_more) {
				tabHost.setCurrentTabByTag("more_tab");
				updateSearchIcon(searchChecked);
			}
		}
	}

	private TabHost.TabSpec createTabSpec(String tag, int titleId, int iconId,
			Intent intent) {
		return tabHost.newTabSpec(tag).setIndicator(getString(titleId),
				getResources().getDrawable(iconId)).setContent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityFinishListener.exitApp(this);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * true shows the new-message icon and false the normal one; the checked icon is set in
	 * onCheckedChanged.
	 */
	private void updateSearchIcon(boolean isGone) {
		if (isGone) {
			searchRadio.setCompoundDrawablesWithIntrinsicBounds(0,
					DrawableIds.tab_search_new, 0, 0);
		} else {
			searchRadio.setCompoundDrawablesWithIntrinsicBounds(0,
					DrawableIds.tab_search_normal, 0, 0);
		}
	}

	/***
	 * 该方法需要在每一个要跟踪的activity重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		a_2.b(this);
	}

	/***
	 * 该方法需要在每一个要跟踪的activity重写
	 */

	@Override
	public void onPause() {
		super.onPause();
		a_2.a(this);
	}
	

	/**
	 * Counts the user's unread messages and notices, and tells the app: the BroadCast receiver
	 * shows them, the callback marks the messages tab.
	 */
	static class MainUpdateThread extends Thread {
		private final MainActivity activity;
		private final AppContext appContext;
		private final android.os.Handler callback;

		MainUpdateThread(MainActivity activity, AppContext appContext, android.os.Handler callback) {
			this.activity = activity;
			this.appContext = appContext;
			this.callback = callback;
		}

		@Override
		public void run() {
			int messages = 0;
			int notices = 0;
			try {
				// Only items flagged new are counted. With 2 new messages and 3 new notices, the
				// broadcast carries 2 and 3 and the handler gets 5.
				for (Object pm : appContext.getPmList(0).getPmList()) {
					if (((com.duowan.bbs.bean.Pm) pm).isNew()) {
						messages++;
					}
				}
				for (Object notice : appContext.getNoticeList().getNoticeList()) {
					if (((com.duowan.bbs.bean.Notice) notice).isNewFlag()) {
						notices++;
					}
				}
			} catch (com.duowan.bbs.AppException e) {
				// Any failure sends what -1 and skips the broadcast; the handler ignores it.
				callback.obtainMessage(-1, e).sendToTarget();
				return;
			}
			Intent notice = new Intent("com.duowan.bbs.action.GET_USER_NOTICE");
			// setPackage limits delivery of the broadcast to this app's package.
			notice.setPackage(activity.getPackageName());
			notice.putExtra("msgCount", messages);
			notice.putExtra("noticeCount", notices);
			activity.sendBroadcast(notice);
			// The sum travels in arg1, and the handler runs it on the UI thread it was created on.
			callback.obtainMessage(1, messages + notices, 0).sendToTarget();
		}
	}

	/** Marks the messages tab while there is something unread. */
	static class MainUpdateCallback extends android.os.Handler {
		private final MainActivity activity;

		MainUpdateCallback(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// Zero unread leaves the icon as it is.
			if (msg.what == 1 && msg.arg1 > 0) {
				markNewMessage(activity);
				// While the messages tab is showing, the mark is only remembered; the icon changes
				// when another tab is chosen.
				if (!activity.searchRadio.isChecked()) {
					activity.updateSearchIcon(true);
				}
			}
		}
	}
}
