/*
 * Lists the replies of a user, the signed-in one or the uid from the intent, a page at a time.
 * onCreate starts a mode 1 load of page 1. MyRepliesRefreshListener asks for page 1 again, or in
 * mode 3 for the page after pageOffset. MyRepliesLoadThread fetches through
 * appContext.getMyRepliesList, and MyRepliesHandler passes the result to updateReplies, which
 * fills replies. Rows open through ThreadOpenListener.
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
import com.duowan.bbs.adapter.ReplyAdapter;
import com.duowan.bbs.bean.MyRepliesList;
import com.duowan.bbs.bean.NoticeAlert;
import com.duowan.bbs.bean.Post;
import com.duowan.bbs.common.ActivityFinishListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的回复
 *
 */
public class MyReplies extends BaseActivity {
	private ImageView backButton;
	private TextView titleText;
	/**
	 * The list handed to the adapter; updateReplies only clears and adds to it.
	 */
	List replies = new ArrayList();
	List loadedReplies = new ArrayList();
	private ReplyAdapter adapter;
	PullToRefreshListView listView;
	AppContext appContext;
	Handler handler;
	View footerView;
	private TextView footerText;
	private ProgressBar footerProgress;
	int userId;
	private InputMethodManager inputMethodManager;
	/**
	 * Running sum of load counts since the last full load; mode 3 asks for page pageOffset + 1.
	 */
	int pageOffset;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_my_replies);

		appContext = (AppContext) getApplication();

		a_2.a();
		a_2.a(this, "MyReplies");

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

		// This screen's back button has its own view id, ReplyBackButton.
		backButton = (ImageView) findViewById(ViewIds.ReplyBackButton);
		titleText = (TextView) findViewById(ViewIds.TitleText);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		backButton.setOnClickListener(ActivityFinishListener.create(this));

		// The title is changed only for another user's replies; otherwise it keeps the layout's
		// text.
		if (userId != appContext.getLoginUid())
			titleText.setText("TA的回复");

		adapter = new ReplyAdapter(
				this,
				replies,
				LayoutIds.reply);

		footerView = getLayoutInflater().inflate(LayoutIds.list_header, null);

		footerText = (TextView) footerView.findViewById(ViewIds.loading_text);
		footerProgress = (ProgressBar) footerView.findViewById(ViewIds.loading_progress);

		listView = (PullToRefreshListView) findViewById(ViewIds.my_reply_list);
		listView.setAdapter(adapter);
		listView.a(new MyRepliesRefreshListener(this));
		listView.a(new MyRepliesItemClickListener(this));

		handler = new MyRepliesHandler(this, listView, adapter, footerText, footerProgress);
		// First load: mode 1, page 1; loadData's first argument becomes the thread's mode.
		loadData(1, handler, 1);
	}

	final void loadData(int uid, Handler handler, int pageIndex) {
		Thread thread = new MyRepliesLoadThread(this, pageIndex, uid, handler);
		thread.start();
	}

	/**
	 * Actions 1 and 2 set pageOffset to count and replace replies. Action 3 adds count to
	 * pageOffset and appends, and other actions change nothing. Only action 3 returns a notice;
	 * every other path returns null.
	 */
	static NoticeAlert updateReplies(MyReplies activity, int count, Object data, int action) {
		NoticeAlert alert;
		switch (action) {
		case 1:
		case 2: {
			MyRepliesList list = (MyRepliesList) data;
			activity.pageOffset = count;
			if (action == 2 && activity.replies.size() > 0) {
				for (Post post : (List<Post>) list.getReplies()) {
					for (Post existing : (List<Post>) activity.replies) {
						if (post.getPid() == existing.getPid())
							break;
					}
				}
			}
			// A full load ends by replacing the whole list with the new page.
			activity.replies.clear();
			activity.loadedReplies.clear();
			activity.replies.addAll(list.getReplies());
			alert = null;
			break;
		}
		case 3: {
			MyRepliesList list = (MyRepliesList) data;
			alert = list.getNotice();
			activity.pageOffset += count;
			// A new post is skipped when a row has the same pid. For example, rows with pids 10
			// and 11 plus a page of 11 and 12 end as 10, 11, 12. pageOffset still grows by the
			// full count.
			if (activity.replies.size() > 0) {
				// appends only posts that are not in the list yet
				for (Post post : (List<Post>) list.getReplies()) {
					boolean exists = false;
					for (Object item : activity.replies) {
						if (post.getPid() == ((Post) item).getPid()) {
							exists = true;
							break;
						}
					}
					if (!exists)
						activity.replies.add(post);
				}
				break;
			}
			activity.replies.addAll(list.getReplies());
			break;
		}
		default:
			alert = null;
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

	static class MyRepliesRefreshListener extends PagedRefreshListener {
		private final MyReplies activity;

		MyRepliesRefreshListener(MyReplies activity) {
			this.activity = activity;
		}

		@Override
		void load(int mode) {
			// Mode 3 continues at pageOffset + 1; every other mode goes back to page 1.
			activity.loadData(mode, activity.handler, mode == 3 ? activity.pageOffset + 1 : 1);
		}
	}

	static class MyRepliesItemClickListener extends ThreadOpenListener {
		MyRepliesItemClickListener(MyReplies activity) {
		}
	}

	static class MyRepliesHandler extends PagedLoadHandler {
		private final MyReplies activity;

		MyRepliesHandler(MyReplies activity, PullToRefreshListView listView, ReplyAdapter adapter,
				TextView footerText, ProgressBar footerProgress) {
			super(activity, listView, adapter, footerText, footerProgress);
			this.activity = activity;
		}

		@Override
		void apply(int count, Object data, int mode) {
			updateReplies(activity, count, data, mode);
		}
	}

	/** Loads a page of the user's replies. */
	static class MyRepliesLoadThread extends PagedLoadThread {
		private final MyReplies activity;

		MyRepliesLoadThread(MyReplies activity, int page, int mode, Handler handler) {
			super(handler, mode, page);
			this.activity = activity;
		}

		@Override
		Object load() throws com.duowan.bbs.AppException {
			// The third argument is true for every mode except 1.
			return activity.appContext.getMyRepliesList(activity.userId, page, mode != 1);
		}
	}
}
