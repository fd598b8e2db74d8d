/*
 * Home list of forums inside the home tab. It loads the forum index on a worker thread, shows a
 * loading dialog until the handler fills the list, and opens a forum's thread list on tap. The
 * header opens the full forum grid, and refresh reloads from the network. onResume reloads when
 * the login uid differs from the one recorded at the last load, which is tracked in
 * lastUnreadCount and loaded.
 */
package com.duowan.bbs.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.AppException;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.bean.ThreadListData;
import com.duowan.bbs.widget.BadgeView;
import com.duowan.bbs.util.LoadingDialog;
import com.umeng.analytics.a_2;

public class MainBbs extends FragmentActivity implements AdapterView.OnItemClickListener {

	AppContext appContext;

	ListView threadListView;

	private View headerView;

	private View footerView;

	ThreadListData threadData;

	Context context;

	TextView emptyText;

	/**
	 * 显示未读消息视图
	 */
	public static BadgeView homeBadge;

	public static BadgeView myBadge;

	public static BadgeView moreBadge;

	/**
	 * True when the last load was made with a non-zero login uid.
	 */
	private boolean loaded;

	/**
	 * Holds the login uid read at the last load; onResume compares it with the current one.
	 */
	private int lastUnreadCount;
	
	private AdapterView.OnItemClickListener itemClickHandler = new MainBbsItemClickListener(this);

	private ImageView refreshButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appContext = (AppContext) getApplication();

		context = this;

		a_2.a();
		a_2.a(this, "MainBbs");
		
		LayoutInflater mInflater = LayoutInflater.from(MainBbs.this);
		headerView = mInflater.inflate(LayoutIds.home, null);
		setContentView(headerView);
		
		// footerView is bound to the home_header view, which opens the forum grid.
		footerView = findViewById(ViewIds.home_header);
		footerView.setOnClickListener(new MainHeaderClickListener(this));

		threadListView = (ListView) findViewById(ViewIds.home_list);

		// 绑定刷新
		refreshButton = (ImageView) findViewById(ViewIds.refresh);
		refreshButton.setOnClickListener(new MainRefreshClickListener(this));

		lastUnreadCount = appContext.getLoginUid();

		if (lastUnreadCount == 0) {
			loaded = false;
		} else {
			loaded = true;
		}

		try {
			// The first load may use kept data (reload false). An AppException is only logged
			// here; failures inside the thread reach the handler instead.
			loadThreads(false);
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	static void reload(MainBbs bbs) throws AppException {
		bbs.loadThreads(true);
	}

	/**
	 * 加载论坛的主题列表
	 */
	final void loadThreads(boolean reload) throws AppException {
		// Recorded before the load starts, so a login change during loading still triggers a
		// reload on the next resume.
		lastUnreadCount = appContext.getLoginUid();

		if (lastUnreadCount == 0) {
			loaded = false;
		} else {
			loaded = true;
		}

		LoadingDialog dialog = new LoadingDialog(this);
		dialog.show();

		// Each load gets a fresh data object, which that load's callback fills.
		ThreadListData threadListData  = new ThreadListData();
		ThreadListCallback callback = new ThreadListCallback(
				this, dialog, threadListData);

		new ThreadListLoadThread(this, reload, callback)
				.start();
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position,
			long id) {
		// The callback sets the activity as the list's listener; this forwards to the stored
		// listener.
		itemClickHandler.onItemClick(parent, v, position, id);
	}

	/***
	 * 该方法需要在每一个要跟踪的activity重写
	 */
	@Override
	public void onResume() {
		super.onResume();

		a_2.b(this);

		try {
			// Reload cases: not loaded and now logged in (uid 0 at the last load, now 123); or
			// loaded and the uid changed, including logging out (123 to 456, or 123 to 0). Still
			// 0, or the same uid, does nothing.
			if (!loaded && appContext.getLoginUid() > 0) {
				loaded = true;
				loadThreads(true);
			} else if (loaded && lastUnreadCount != appContext.getLoginUid()) {
				loaded = true;

				loadThreads(true);
			}
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 该方法需要在每一个要跟踪的activity重写
	 */

	@Override
	public void onPause() {
		super.onPause();

		a_2.a(this);
	}

	/** Opens the forum tapped in the home list; a group heading opens nothing. */
	static class MainBbsItemClickListener implements AdapterView.OnItemClickListener {
		private final MainBbs bbs;

		MainBbsItemClickListener(MainBbs bbs) {
			this.bbs = bbs;
		}

		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			com.duowan.bbs.bean.Forum forum = (com.duowan.bbs.bean.Forum) parent.getItemAtPosition(position);
			// Group headings and entries whose fid is "-1" open nothing.
			if ("group".equals(forum.getType()) || "-1".equals(forum.getFid())) {
				return;
			}
			android.content.Intent intent = new android.content.Intent(bbs, ThreadList.class);
			intent.putExtra("fid", forum.getFid());
			bbs.startActivity(intent);
		}
	}

	/** The header opens the grid of all forums. */
	static class MainHeaderClickListener implements View.OnClickListener {
		private final MainBbs bbs;

		MainHeaderClickListener(MainBbs bbs) {
			this.bbs = bbs;
		}

		@Override
		public void onClick(View v) {
			bbs.startActivity(new android.content.Intent(bbs, Index.class));
		}
	}

	static class MainRefreshClickListener implements View.OnClickListener {
		private final MainBbs bbs;

		MainRefreshClickListener(MainBbs bbs) {
			this.bbs = bbs;
		}

		@Override
		public void onClick(View v) {
			try {
				reload(bbs);
			} catch (AppException e) {
				e.showError(bbs);
			}
		}
	}

	/** Loads the forum index (from the network when reload is set or nothing is kept). */
	static class ThreadListLoadThread extends Thread {
		private final MainBbs bbs;
		private final boolean reload;
		private final android.os.Handler callback;

		ThreadListLoadThread(MainBbs bbs, boolean reload, android.os.Handler callback) {
			this.bbs = bbs;
			this.reload = reload;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				// reload decides whether getBbsIndex may serve kept data.
				callback.obtainMessage(1, bbs.appContext.getBbsIndex(reload)).sendToTarget();
			} catch (AppException e) {
				callback.obtainMessage(-1, e).sendToTarget();
			}
		}
	}

	/** Shows the loaded forums in the home list, or the error, and closes the loading dialog. */
	static class ThreadListCallback extends android.os.Handler {
		private final MainBbs bbs;
		private final LoadingDialog dialog;
		private final ThreadListData data;

		ThreadListCallback(MainBbs bbs, LoadingDialog dialog, ThreadListData data) {
			this.bbs = bbs;
			this.dialog = dialog;
			this.data = data;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// Dismissed before branching, so the dialog closes on errors too.
			dialog.dismiss();
			if (msg.what != 1) {
				((AppException) msg.obj).showError(bbs);
				return;
			}
			data.fill((com.duowan.bbs.bean.BbsIndex) msg.obj);
			bbs.threadData = data;
			// Forums are shown through the grid adapter in the list view, and the activity itself
			// becomes the click listener.
			bbs.threadListView.setAdapter(new com.duowan.bbs.adapter.ForumGridAdapter(bbs, data.getForums()));
			bbs.threadListView.setOnItemClickListener(bbs);
		}
	}
}
