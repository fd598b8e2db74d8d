/*
 * Home grid of forums. onCreate warns when offline, sets up login info, starts a load and checks
 * for updates. loadData shows a progress dialog and starts a thread that asks for the forum index
 * with reload set. Its handler closes the dialog and refills items and the grid adapter on the UI
 * thread. The refresh button runs loadData again, a tap on a forum opens its thread list, and Back
 * exits the app.
 */
package com.duowan.bbs.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.StringIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.adapter.ForumGridAdapter;
import com.duowan.bbs.common.ActivityFinishListener;
import com.duowan.bbs.common.VersionChecker;
import com.umeng.analytics.a_2;

import java.util.ArrayList;
import java.util.List;

public class Index extends BaseActivity {

	private ViewGroup rootView;

	private GridView gridView;

	// 用于Home界面的GridView
	private ForumGridAdapter gridAdapter;

	AppContext appContext;

	private ImageView refreshButton;
	
	private AdapterView.OnItemClickListener itemClickListener = new IndexItemClickListener(this);
	
	/**
	 * Backs both the grid adapter and the click lookup. A successful load clears and refills it,
	 * so grid positions match.
	 */
	ArrayList items = new ArrayList();

	private List loadedItems = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appContext = (AppContext) getApplication();

		// Only a toast; the load still starts and reports its own error.
		if (!appContext.isNetworkConnected()) {
			Toast.makeText(this, StringIds.network_not_connected, Toast.LENGTH_SHORT).show();
		}

		appContext.initLoginInfo();

		setContentView(LayoutIds.home);
		rootView = (ViewGroup) findViewById(android.R.id.content);

		refreshButton = (ImageView) findViewById(ViewIds.refresh);
		refreshButton.setOnClickListener(new IndexRefreshClickListener(this));

		loadData();

		// 检查升级
		VersionChecker.getInstance().checkUpdate(this, false);
	}

	final void loadData() {
		// Each call makes its own dialog and hands it to that load's callback, which dismisses it.
		// Repeated refreshes each show one dialog.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("正在读取中请稍候.....");
		dialog.show();
		IndexLoadCallback callback = new IndexLoadCallback(this, dialog);
		new IndexLoadThread(this, callback).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back exits the app rather than just closing this screen; other keys keep their
			// default handling.
			ActivityFinishListener.exitApp(this);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/***
	 * 该方法需要在每一个要跟踪的activity重写
	 */
	@Override
	public void onResume() {
		super.onResume();

		gridView = (GridView) rootView.findViewById(ViewIds.home_grid);
		// Rebinds the grid on each resume. Before the first load finishes, gridAdapter is still
		// null.
		gridView.setAdapter(gridAdapter);

		gridView.setOnItemClickListener(itemClickListener);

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

	/** Opens the forum tapped; a group heading opens nothing. */
	static class IndexItemClickListener implements AdapterView.OnItemClickListener {
		private final Index index;

		IndexItemClickListener(Index index) {
			this.index = index;
		}

		@Override
		public void onItemClick(AdapterView parent, android.view.View view, int position, long id) {
			// Reads from items, the list the adapter was built on, so the position maps to the
			// same forum.
			com.duowan.bbs.bean.Forum forum = (com.duowan.bbs.bean.Forum) index.items.get(position);
			// Group headings and entries whose fid is "-1" open nothing.
			if ("group".equals(forum.getType()) || "-1".equals(forum.getFid())) {
				return;
			}
			android.content.Intent intent = new android.content.Intent(index, ThreadList.class);
			intent.putExtra("fid", forum.getFid());
			index.startActivity(intent);
		}
	}

	static class IndexRefreshClickListener implements android.view.View.OnClickListener {
		private final Index index;

		IndexRefreshClickListener(Index index) {
			this.index = index;
		}

		@Override
		public void onClick(android.view.View v) {
			index.loadData();
		}
	}

	/** Loads the forums of the home page. */
	static class IndexLoadThread extends Thread {
		private final Index index;
		private final android.os.Handler callback;

		IndexLoadThread(Index index, android.os.Handler callback) {
			this.index = index;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				// Passing true asks for a reload. Success posts what 1 with the index; failure
				// posts what -1 with the exception.
				callback.obtainMessage(1, index.appContext.getBbsIndex(true)).sendToTarget();
			} catch (com.duowan.bbs.AppException e) {
				callback.obtainMessage(-1, e).sendToTarget();
			}
		}
	}

	/** Shows the loaded forums group by group, or the error, and closes the progress dialog. */
	static class IndexLoadCallback extends android.os.Handler {
		private final Index index;
		private final ProgressDialog dialog;

		IndexLoadCallback(Index index, ProgressDialog dialog) {
			this.index = index;
			this.dialog = dialog;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// Dismissed first, so the dialog closes on errors too.
			dialog.dismiss();
			if (msg.what != 1) {
				((com.duowan.bbs.AppException) msg.obj).showError(index);
				return;
			}
			com.duowan.bbs.bean.ThreadListData data = new com.duowan.bbs.bean.ThreadListData();
			data.fill((com.duowan.bbs.bean.BbsIndex) msg.obj);
			index.items.clear();
			index.items.addAll(data.getForums());
			// Builds a new adapter each time instead of notifying the old one.
			index.gridAdapter = new ForumGridAdapter(index, index.items);
			index.gridView = (GridView) index.rootView.findViewById(ViewIds.home_grid);
			index.gridView.setAdapter(index.gridAdapter);
		}
	}
}
