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

/**
 * Paged list of viewed threads with pull-to-refresh.
 */
public class ViewHistoryActivity extends BaseActivity {
	private ImageView backButton;
	PullToRefreshListView refreshView;
	private ListView listView;

	AppContext appContext;
	com.duowan.bbs.adapter.HistoryAdapter historyAdapter;
	int currentPage = 0;
	/**
	 * Number of history entries per page.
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
		// The adapter is set on the pull-to-refresh wrapper, and it forwards to the inner
		// ListView.
		refreshView.setAdapter(historyAdapter);
		listView = (ListView) refreshView.getRefreshableView();
		final Handler historyHandler = new HistoryHandler(this);
		// Pages are numbered from 1, so the initial 0 is replaced before the first load.
		currentPage = 1;
		loadHistory(currentPage, historyHandler);
		// The refresh listener shares the same handler, so refresh results go down the same path
		// as the first load.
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
}
