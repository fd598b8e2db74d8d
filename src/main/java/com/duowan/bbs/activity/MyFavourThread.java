/*
 * Lists the threads a user keeps as favourites, a page at a time. onCreate resolves the user id,
 * wires a FavourThreadAdapter over threads and loads page 1. Pulling the list calls
 * MyFavourThreadRefreshListener, which asks for page 1 again, or in mode 3 for the page after
 * pageOffset. Each MyFavourThreadLoadThread result goes to MyFavourThreadHandler. Its apply passes
 * the result to updateThreads, which replaces or appends to threads and keeps pageOffset in step.
 */
package com.duowan.bbs.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.adapter.FavourThreadAdapter;
import com.duowan.bbs.bean.MyFavourThreadList;
import com.duowan.bbs.bean.NoticeAlert;
import com.duowan.bbs.common.ActivityFinishListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏主题
 * 
 */
public class MyFavourThread extends BaseActivity {
	private ImageView backButton;
	private TextView titleText;
	/**
	 * The list handed to the adapter; updateThreads only clears and adds to it.
	 */
	List threads = new ArrayList();
	List loadedThreads = new ArrayList();
	private FavourThreadAdapter adapter;
	PullToRefreshListView listView;
	AppContext appContext;
	Handler handler;
	View footerView;
	private TextView footerText;
	private ProgressBar footerProgress;
	int userId;
	private InputMethodManager inputMethodManager;
	int currentPage = 1;
	int pageIndex = 1;
	/**
	 * Running total of the counts reported by loads. A full load resets it and each append raises
	 * it; the next appended page is pageOffset + 1.
	 */
	int pageOffset;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_my_favour_thread);

		appContext = (AppContext) getApplication();

		a_2.a();
		a_2.a(this, "MyFavourThread");

		// Uses the uid extra, else the signed-in uid. If both are 0, setup stops after the message
		// and nothing loads.
		userId = getIntent().getIntExtra("uid", appContext.getLoginUid());

		if (userId == 0) {
			userId = appContext.getLoginUid();
			if (userId == 0) {
				ActivityFinishListener.showMessage(this, "用不存在，无法获取主题");
				return;
			}
		}

		backButton = (ImageView) findViewById(ViewIds.BackButton);
		titleText = (TextView) findViewById(ViewIds.TitleText);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		backButton.setOnClickListener(ActivityFinishListener.create(this));
		// The title is the same whichever uid came in the intent.
		titleText.setText("我收藏的主题");

		adapter = new FavourThreadAdapter(
				this,
				threads,
				LayoutIds.new_message);

		footerView = getLayoutInflater().inflate(LayoutIds.list_header, null);
		footerText = (TextView) footerView.findViewById(ViewIds.loading_text);
		footerProgress = (ProgressBar) footerView.findViewById(ViewIds.loading_progress);

		listView = (PullToRefreshListView) findViewById(ViewIds.my_favour_thread_list);
		listView.setAdapter(adapter);
		listView.a(new MyFavourThreadRefreshListener(this));
		listView.a(new MyFavourThreadItemClickListener(this));

		handler = new MyFavourThreadHandler(this, listView, adapter, footerText, footerProgress);
		// First load: mode 1, page 1.
		loadData(1, handler, 1);
	}

	/**
	 * The first argument is passed on as the load thread's mode, not as a user id; the user always
	 * comes from userId.
	 */
	final void loadData(int uid, Handler handler, int pageIndex) {
		Thread thread = new MyFavourThreadLoadThread(this, pageIndex, uid, handler);
		thread.start();
	}

	/**
	 * Actions 1 and 2 reset pageOffset to count and replace threads. Action 3 adds count to
	 * pageOffset and appends the page with no duplicate check. Other actions do nothing, and only
	 * action 3 returns the page's notice.
	 */
	static NoticeAlert updateThreads(MyFavourThread activity, int count, Object data, int action) {
		NoticeAlert alert = null;
		switch (action) {
		case 1:
		case 2: {
			MyFavourThreadList list = (MyFavourThreadList) data;
			activity.pageOffset = count;
			activity.threads.clear();
			activity.loadedThreads.clear();
			activity.threads.addAll(list.getThreads());
			break;
		}
		case 3: {
			MyFavourThreadList list = (MyFavourThreadList) data;
			alert = list.getNotice();
			// For example, after a full load with count 1 and one append with count 1, pageOffset
			// is 2 and the next append asks for page 3.
			activity.pageOffset += count;
			activity.threads.addAll(list.getThreads());
			break;
		}
		default:
			break;
		}
		return alert;
	}

	@Override
	public void onResume() {
		super.onResume();
		a_2.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		a_2.a(this);
	}

	static class MyFavourThreadRefreshListener extends PagedRefreshListener {
		private final MyFavourThread activity;

		MyFavourThreadRefreshListener(MyFavourThread activity) {
			this.activity = activity;
		}

		@Override
		void load(int mode) {
			// Mode 3 continues from pageOffset + 1; any other mode starts again at page 1.
			activity.loadData(mode, activity.handler, mode == 3 ? activity.pageOffset + 1 : 1);
		}
	}

	static class MyFavourThreadItemClickListener extends ThreadOpenListener {
		MyFavourThreadItemClickListener(MyFavourThread activity) {
		}
	}

	static class MyFavourThreadHandler extends PagedLoadHandler {
		private final MyFavourThread activity;

		MyFavourThreadHandler(MyFavourThread activity, PullToRefreshListView listView, FavourThreadAdapter adapter,
				TextView footerText, ProgressBar footerProgress) {
			super(activity, listView, adapter, footerText, footerProgress);
			this.activity = activity;
		}

		@Override
		void apply(int count, Object data, int mode) {
			updateThreads(activity, count, data, mode);
		}
	}

	/** Loads a page of the threads the user keeps as favourites. */
	static class MyFavourThreadLoadThread extends PagedLoadThread {
		private final MyFavourThread activity;

		MyFavourThreadLoadThread(MyFavourThread activity, int page, int mode, Handler handler) {
			super(handler, mode, page);
			this.activity = activity;
		}

		@Override
		Object load() throws com.duowan.bbs.AppException {
			// The third argument is true for every mode but 1, the mode of the first load.
			return activity.appContext.getMyFavourThreadList(activity.userId, page, mode != 1);
		}
	}
}
