/*
 * Lists threads the user has viewed, in pages of 10 read from the local HistoryStore that the
 * thread screen adds to. Each load starts a HistoryGetMain worker, which reads one page and posts
 * it to HistoryHandler. HistoryHandler replaces the list for page 1 and appends any later page.
 * Pulling down starts again from page 1, and pulling up asks for the page after currentPage.
 */
package com.duowan.bbs.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ListView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.R;
import com.duowan.bbs.common.ActivityFinishListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ViewHistoryActivity extends BaseActivity {
	private ImageView backButton;
	PullToRefreshListView refreshView;
	private ListView listView;

	AppContext appContext;
	com.duowan.bbs.adapter.HistoryAdapter historyAdapter;
	/**
	 * The last page received. It is set from the message, not when a request is made.
	 */
	int currentPage = 0;
	/**
	 * Number of history entries read per page.
	 */
	private final int pageSize = 10;

	ArrayList histories = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_history);
		MobclickAgent.getAgent();
		MobclickAgent.onEvent(this, "ViewHistory");
		appContext = (AppContext) getApplication();
		backButton = (ImageView) findViewById(R.id.back_button);
		backButton.setOnClickListener(ActivityFinishListener.forActivity(this));
		refreshView = (PullToRefreshListView) findViewById(R.id.history_listview);
		historyAdapter = new com.duowan.bbs.adapter.HistoryAdapter(this, histories, R.layout.history_item);
		refreshView.setAdapter(historyAdapter);
		listView = refreshView.getRefreshableView();
		final Handler historyHandler = new HistoryHandler(this);
		// Page 1 is loaded first, so the handler replaces the list rather than appending to it.
		currentPage = 1;
		loadHistory(currentPage, historyHandler);
		refreshView.setOnRefreshListener(new HistoryRefreshListener(this, historyHandler));

		listView.setOnItemClickListener(new HistoryItemClickListener(this));
	}

	final void loadHistory(int page, Handler handler) {
		new HistoryGetMain(this, page, handler).start();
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** Shows a page of the history: the first replaces the list, later ones add to it. */
	static class HistoryHandler extends Handler {
		private final ViewHistoryActivity activity;

		HistoryHandler(ViewHistoryActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			activity.refreshView.onRefreshComplete();
			List page = (List) msg.obj;
			// For example, page 1 with 10 entries replaces the list, and page 2 with 4 entries
			// makes 14 rows.
			if (msg.arg1 == 1) {
				activity.histories.clear();
			}
			activity.histories.addAll(page);
			// currentPage moves even when the page comes back empty.
			activity.currentPage = msg.arg1;
			activity.historyAdapter.notifyDataSetChanged();
			// An empty first page just leaves the list empty; only later pages show the "no more"
			// message.
			if (page.isEmpty() && msg.arg1 > 1) {
				ActivityFinishListener.showMessage(activity, "没有更多了");
			}
		}
	}

	/** Pulling down loads the history again; pulling up loads its next page. */
	static class HistoryRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {
		private final ViewHistoryActivity activity;
		private final Handler handler;

		HistoryRefreshListener(ViewHistoryActivity activity, Handler handler) {
			this.activity = activity;
			this.handler = handler;
		}

		@Override
		public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> view) {
			activity.loadHistory(1, handler);
		}

		@Override
		public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> view) {
			activity.loadHistory(activity.currentPage + 1, handler);
		}
	}

	static class HistoryItemClickListener extends ThreadOpenListener {
		HistoryItemClickListener(ViewHistoryActivity activity) {
		}
	}

	/** Reads a page of the history (HistoryStore). */
	static class HistoryGetMain extends Thread {
		private final ViewHistoryActivity activity;
		private final int page;
		private final Handler handler;

		HistoryGetMain(ViewHistoryActivity activity, int page, Handler handler) {
			this.activity = activity;
			this.page = page;
			this.handler = handler;
		}

		@Override
		public void run() {
			// A new store is opened on the worker thread for each load, and the finally block
			// closes it even if reading throws.
			com.duowan.bbs.common.HistoryStore store = new com.duowan.bbs.common.HistoryStore(activity);
			try {
				// arg1 carries the requested page, which the handler uses to choose between
				// replacing and appending.
				handler.obtainMessage(1, page, 0, store.getPage(page, activity.pageSize)).sendToTarget();
			} finally {
				store.close();
			}
		}
	}
}
