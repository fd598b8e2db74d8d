/*
 * Shows the friends of a user, the signed-in one or the uid from the intent, a page at a time.
 * onCreate starts a mode 1 load of page 1, and MyFriendsRefreshListener asks for page 1 or for the
 * page after pageOffset. MyFriendsLoadThread fetches through appContext.getFriendList, and
 * MyFriendsHandler hands the result to updateFriends, which fills friends. Tapping a row opens
 * that friend's space.
 */
package com.duowan.bbs.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.adapter.FriendAdapter;
import com.duowan.bbs.bean.FriendList;
import com.duowan.bbs.bean.NoticeAlert;
import com.duowan.bbs.bean.User;
import com.duowan.bbs.common.ActivityFinishListener;
import com.duowan.bbs.util.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.a_2;

import java.util.ArrayList;
import java.util.List;

public class MyFriends extends BaseActivity {

	private ImageView backButton;
	private TextView titleText;
	LoadingDialog loadingDialog;
	/**
	 * The list given to the adapter; updateFriends only clears and adds to it.
	 */
	List friends = new ArrayList();
	private FriendAdapter adapter;
	PullToRefreshListView listView;
	AppContext appContext;
	Handler handler;
	View footerView;
	private TextView footerText;
	private ProgressBar footerProgress;
	int userId;
	private boolean isSelf = true;
	/**
	 * Sum of the counts of the loads since the last full load; the page asked for in mode 3 is one
	 * past it.
	 */
	int pageOffset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_my_friends);

		appContext = AppContext.getInstance();

		a_2.a();
		a_2.a(this, "MyFriends");

		// Uses the uid extra, else the signed-in uid. If both are 0, setup stops after the message
		// and no load is started.
		userId = getIntent().getIntExtra("uid", appContext.getLoginUid());

		if (userId == 0) {
			userId = appContext.getLoginUid();
			if (userId == 0) {
				ActivityFinishListener.showMessage(this, "未登录或不存在");
				return;
			}
		}

		// Only changes the title; the list and its actions are the same for any user.
		if (userId != appContext.getLoginUid())
			isSelf = false;

		backButton = (ImageView) findViewById(ViewIds.BackButton);
		backButton.setOnClickListener(ActivityFinishListener.create(this));
		titleText = (TextView) findViewById(ViewIds.TitleText);
		if (isSelf) {
			titleText.setText("我的好友");
		} else {
			titleText.setText("TA的好友");
		}

		adapter = new FriendAdapter(
				this,
				friends,
				LayoutIds.friend);

		footerView = getLayoutInflater().inflate(LayoutIds.list_header, null);
		footerText = (TextView) footerView.findViewById(ViewIds.loading_text);
		footerProgress = (ProgressBar) footerView.findViewById(ViewIds.loading_progress);

		listView = (PullToRefreshListView) findViewById(ViewIds.my_friend_list);
		listView.setAdapter(adapter);
		listView.a(new MyFriendsRefreshListener(this));
		listView.a(new MyFriendsItemClickListener(this));

		loadingDialog = new LoadingDialog(this);

		handler = new MyFriendsHandler(this, listView, adapter, footerText, footerProgress);
		// First load uses mode 1 and page 1; the first argument of loadData becomes the thread's
		// mode.
		loadData(1, handler, 1);
	}

	final void loadData(int uid, Handler handler, int pageIndex) {
		Thread thread = new MyFriendsLoadThread(this, pageIndex, uid, handler);
		thread.start();
	}

	/**
	 * Actions 1 and 2 set pageOffset to count and replace friends. Action 3 adds count to
	 * pageOffset and appends; other actions leave both alone. Only action 3 returns the notice.
	 */
	static NoticeAlert updateFriends(MyFriends activity, int count, Object data, int action) {
		NoticeAlert alert = null;
		switch (action) {
		case 1:
		case 2: {
			FriendList list = (FriendList) data;
			activity.pageOffset = count;
			activity.friends.clear();
			activity.friends.addAll(list.getFriends());
			break;
		}
		case 3: {
			FriendList list = (FriendList) data;
			alert = list.getNotice();
			activity.pageOffset += count;
			// An appended user is skipped when a row already has the same uid. For example, rows
			// with uids 4 and 9 plus a page of 9 and 12 end as 4, 9, 12. pageOffset is still
			// raised by the full count, however many users are skipped.
			if (activity.friends.size() > 0) {
				// appends only users that are not in the list yet
				for (User user : (List<User>) list.getFriends()) {
					boolean exists = false;
					for (Object item : activity.friends) {
						if (user.getUid() == ((User) item).getUid()) {
							exists = true;
							break;
						}
					}
					if (!exists)
						activity.friends.add(user);
				}
				break;
			}
			activity.friends.addAll(list.getFriends());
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

	static class MyFriendsRefreshListener extends PagedRefreshListener {
		private final MyFriends activity;

		MyFriendsRefreshListener(MyFriends activity) {
			this.activity = activity;
		}

		@Override
		void load(int mode) {
			// Mode 3 asks for page pageOffset + 1, for example 3 when pageOffset is 2; other modes
			// reload page 1.
			activity.loadData(mode, activity.handler, mode == 3 ? activity.pageOffset + 1 : 1);
		}
	}

	/** Opens the space of the friend tapped. */
	static class MyFriendsItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		MyFriendsItemClickListener(MyFriends activity) {
		}

		@Override
		public void onItemClick(android.widget.AdapterView parent, View view, int position, long id) {
			Object item = parent.getItemAtPosition(position);
			// Rows that are not User objects do nothing.
			if (item instanceof User) {
				ActivityFinishListener.openUserSpace(view.getContext(), ((User) item).getUid());
			}
		}
	}

	static class MyFriendsHandler extends PagedLoadHandler {
		private final MyFriends activity;

		MyFriendsHandler(MyFriends activity, PullToRefreshListView listView, FriendAdapter adapter,
				TextView footerText, ProgressBar footerProgress) {
			super(activity, listView, adapter, footerText, footerProgress);
			this.activity = activity;
		}

		@Override
		void apply(int count, Object data, int mode) {
			updateFriends(activity, count, data, mode);
		}
	}

	/** Loads a page of the user's friends. */
	static class MyFriendsLoadThread extends PagedLoadThread {
		private final MyFriends activity;

		MyFriendsLoadThread(MyFriends activity, int page, int mode, Handler handler) {
			super(handler, mode, page);
			this.activity = activity;
		}

		@Override
		Object load() throws com.duowan.bbs.AppException {
			// The third argument is false only for mode 1.
			return activity.appContext.getFriendList(activity.userId, page, mode != 1);
		}
	}
}
