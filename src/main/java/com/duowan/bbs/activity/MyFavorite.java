/*
 * Shows the forums a user follows: the signed-in user's, or those of the uid passed in the intent.
 * The signed-in user can also stop following checked forums, or go add more. onCreate resolves the
 * user and builds the list over the shared forums list and forumIds set. It then starts
 * MyFavoriteLoadThread, which always passes 1 and 1 to its base. The result reaches
 * MyFavoriteHandler, whose apply hands it to updateForums to fill forums. The clear listener sends
 * the ids in forumIds, empties the set and runs the same load again.
 */
package com.duowan.bbs.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.adapter.FavoriteForumAdapter;
import com.duowan.bbs.bean.AttentionForumList;
import com.duowan.bbs.bean.Forum;
import com.duowan.bbs.bean.NoticeAlert;
import com.duowan.bbs.common.ActivityFinishListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.a_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 我关注的板块
 * 
 */
public class MyFavorite extends BaseActivity {

	private ImageView backButton;
	private TextView titleText;
	/**
	 * The list handed to the adapter; updateForums only clears and adds to it and never replaces
	 * the object.
	 */
	List forums = new ArrayList();
	/**
	 * Ids shared with the adapter; the clear listener reads them as the forums to stop following,
	 * and empties the set only after the request succeeds.
	 */
	Set forumIds = new HashSet();
	FavoriteForumAdapter adapter;
	PullToRefreshListView listView;
	AppContext appContext;
	Handler handler;
	View headerView;
	private TextView footerText;
	private ProgressBar footerProgress;
	int userId;
	Button clearButton, addButton;
	private InputMethodManager inputMethodManager;
	private List cachedForums = new ArrayList();
	/**
	 * False when the uid shown is not the signed-in user's; then the add and clear buttons are
	 * hidden.
	 */
	private boolean isSelf = true;
	private CheckBox selfCheckBox;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_my_favorite);

		appContext = (AppContext) getApplication();
		
		a_2.a();
		a_2.a(this, "MyFavorite");

		// The uid extra wins, and with no extra the signed-in uid is used. An extra of 0 also
		// falls back to the signed-in uid. If that is 0 too, setup stops with a message before any
		// view is bound or any load is started.
		userId = getIntent().getIntExtra("uid", appContext.getLoginUid());

		if (userId == 0) {
			userId = appContext.getLoginUid();
			if (userId == 0) {
				ActivityFinishListener.showMessage(this, "用户不存在，无法获取关注板块");
				return;
			}
		}

		if (userId != appContext.getLoginUid())
			isSelf = false;

		backButton = (ImageView) findViewById(ViewIds.BackButton);
		titleText = (TextView) findViewById(ViewIds.TitleText);
		addButton = (Button) findViewById(ViewIds.AddButton);
		clearButton = (Button) findViewById(ViewIds.ClearButton);
		selfCheckBox = (CheckBox) findViewById(ViewIds.FavorCheckBox);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		backButton.setOnClickListener(ActivityFinishListener.create(this));

		// Only the signed-in user may change their own list, so another user's list hides both
		// action buttons.
		if (isSelf) {
			titleText.setText("我关注的板块");
		} else {
			titleText.setText("TA关注的板块");
			addButton.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
		}

		clearButton.setOnClickListener(new MyFavoriteClearClickListener(this));
		addButton.setOnClickListener(new MyFavoriteAddClickListener(this));

		adapter = new FavoriteForumAdapter(this,
				forums,
				LayoutIds.message,
				forumIds);

		headerView = getLayoutInflater().inflate(LayoutIds.list_header, null);
		footerText = (TextView) headerView.findViewById(ViewIds.loading_text);
		footerProgress = (ProgressBar) headerView.findViewById(ViewIds.loading_progress);

		listView = (PullToRefreshListView) findViewById(ViewIds.my_favorite_list);
		// Pulling is turned off, so the only loads are the one started below and those run after a
		// clear.
		listView.setMode(Mode.DISABLED);
		listView.setAdapter(adapter);
		listView.a(new MyFavoriteItemClickListener(this));

		// Kept in a field because the clear listener reloads through activity.handler.
		handler = new MyFavoriteHandler(this, listView, adapter, footerText, footerProgress);
		loadData(handler);
	}

	/**
	 * Each call starts a new thread, and nothing here stops two loads from running at once; each
	 * result goes through the handler to updateForums.
	 */
	final void loadData(Handler handler) {
		Thread thread = new MyFavoriteLoadThread(this, handler);
		thread.start();
	}

	/**
	 * Actions 1 and 2 replace the whole list with the loaded forums, action 3 appends, and any
	 * other action changes nothing. Only action 3 returns the list's notice; every other path
	 * returns null.
	 */
	static NoticeAlert updateForums(MyFavorite activity, Object data, int action) {
		NoticeAlert alert = null;
		switch (action) {
		case 1:
		case 2: {
			AttentionForumList list = (AttentionForumList) data;
			activity.forums.clear();
			activity.forums.addAll(list.getForums());
			break;
		}
		case 3: {
			AttentionForumList list = (AttentionForumList) data;
			alert = list.getNotice();
			// When the list already has rows, a new forum is added only if no row has an equal
			// fid, so a forum seen twice is kept once. For example, rows with fids 3 and 5 plus a
			// page with 5 and 8 end as 3, 5, 8. An empty list takes the page as it is.
			if (activity.forums.size() > 0) {
				// appends only forums that are not in the list yet
				for (Forum forum : (List<Forum>) list.getForums()) {
					boolean exists = false;
					for (Object item : activity.forums) {
						if (forum.getFid().equals(((Forum) item).getFid())) {
							exists = true;
							break;
						}
					}
					if (!exists)
						activity.forums.add(forum);
				}
				break;
			}
			activity.forums.addAll(list.getForums());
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

	/** Stops following the forums whose boxes are checked, then loads the list again. */
	static class MyFavoriteClearClickListener implements View.OnClickListener {
		private final MyFavorite activity;

		MyFavoriteClearClickListener(MyFavorite activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// With nothing checked, no request is sent.
			if (activity.forumIds.isEmpty()) {
				ActivityFinishListener.showMessage(activity, "请先选择要取消关注的板块");
				return;
			}
			// The copy is taken on the UI thread, so the background request works on the ids as
			// they were at the click.
			final java.util.Set ids = new HashSet(activity.forumIds);
			new Thread() {
				@Override
				public void run() {
					try {
						// On success the set is emptied and the list is reloaded. If the request
						// throws, neither step happens and the error is shown instead.
						activity.appContext.requestWithIds(1, ids);
						activity.forumIds.clear();
						activity.loadData(activity.handler);
					} catch (final com.duowan.bbs.AppException e) {
						// The error is shown through runOnUiThread, since this code runs off the
						// main thread.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								e.showError(activity);
							}
						});
					}
				}
			}.start();
		}
	}

	/** Opens the forum index, to follow more forums. */
	static class MyFavoriteAddClickListener implements View.OnClickListener {
		private final MyFavorite activity;

		MyFavoriteAddClickListener(MyFavorite activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new android.content.Intent(activity, Index.class));
		}
	}

	static class MyFavoriteItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final MyFavorite activity;

		MyFavoriteItemClickListener(MyFavorite activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(android.widget.AdapterView parent, View view, int position, long id) {
			// Only Forum rows open ThreadList with their fid; any other item at the position is
			// ignored.
			Object item = parent.getItemAtPosition(position);
			if (item instanceof Forum) {
				android.content.Intent intent = new android.content.Intent(activity, ThreadList.class);
				intent.putExtra("fid", ((Forum) item).getFid());
				activity.startActivity(intent);
			}
		}
	}

	static class MyFavoriteHandler extends PagedLoadHandler {
		private final MyFavorite activity;

		MyFavoriteHandler(MyFavorite activity, PullToRefreshListView listView, FavoriteForumAdapter adapter,
				TextView footerText, ProgressBar footerProgress) {
			super(activity, listView, adapter, footerText, footerProgress);
			this.activity = activity;
		}

		@Override
		void apply(int count, Object data, int mode) {
			// The notice that updateForums returns is dropped here.
			updateForums(activity, data, mode);
		}
	}

	/** Loads the forums the user follows. */
	static class MyFavoriteLoadThread extends PagedLoadThread {
		private final MyFavorite activity;

		MyFavoriteLoadThread(MyFavorite activity, Handler handler) {
			super(handler, 1, 1);
			this.activity = activity;
		}

		@Override
		Object load() throws com.duowan.bbs.AppException {
			// Loads the whole followed-forum list for userId; no page number is passed.
			return activity.appContext.getAttentionForumList(activity.userId);
		}
	}
}
