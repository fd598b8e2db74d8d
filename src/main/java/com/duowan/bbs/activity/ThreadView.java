/*
 * Shows one forum thread a page of posts at a time, and lets the user reply to it, page through it
 * and change how it is read. onCreate finds the thread id, wires every listener and asks for the
 * first page. Every load goes through loadPosts, which starts a ThreadPost worker; the worker
 * posts its result to ThreadHandler on the main thread. ThreadHandler then writes the shared page
 * state (currentPage, maxPage, authorId, forumId, posts) and redraws the list, header and page
 * indicator. Pulling the list, the jump dialog, the menu toggles and sending a reply all request a
 * page again through loadPosts. The menu's flags showFavorite and showSupport are read by the
 * worker on its next load.
 */
package com.duowan.bbs.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.R;
import com.duowan.bbs.common.ActivityFinishListener;
import com.duowan.bbs.util.DensityUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThreadView extends BaseActivity {
	
	LinearLayout toolbarLayout;
	/**
	 * Flipped by NoImageToggleListener, which then only redraws the list; no page is fetched
	 * again.
	 */
	public boolean noImageMode;
	AppContext appContext;
	private String bbsUrl;
	String threadTitle;
	
	/** Top toolbar */
	private ImageView backButton;
	/**
	 * Shows "current/max", written by ThreadHandler after each successful load, for example "3/7".
	 */
	public TextView pageIndicator;
	private ImageView favoriteButton;
	private ImageView menuButton;
	
	/** Empty view container */
	private FrameLayout emptyContainer;
	private LinearLayout loadingContainer;

	/** Main listview */
	View headerView;
	View footerView;
	PullToRefreshListView pullToRefreshView;
	ListView listView;
	ProgressBar footerProgress;
	TextView footerText;
	
	int forumId;
	int tid;
	View replyLayout;
	FrameLayout frameContainer;
	LinearLayout replyBar;
	EditText replyEdit;
	Button sendButton;
	
	com.duowan.bbs.adapter.ThreadPostAdapter postAdapter;
	/**
	 * The same list object is handed to the adapter, so ThreadHandler refills it in place rather
	 * than replacing it.
	 */
	List posts = new ArrayList();
	
	ViewSwitcher replySwitcher;
	private TextView submitButton;
	/**
	 * Comes from the last loaded page's author id through StringUtils.toInt, and stays 0 until a
	 * page arrives. It drives the author-only filter and is passed to the reply screen.
	 */
	int authorId;

	InputMethodManager inputMethodManager;
	/**
	 * Created in onCreate on the main thread, so the messages ThreadPost sends from its worker
	 * thread are handled on the UI thread.
	 */
	public Handler handler;
	/**
	 * Page now on screen. Pull-down, pull-up and the quick reply's reload are all counted from it.
	 */
	public int currentPage = 1;
	public int currentTid;
	/**
	 * True only while the first load must jump to the post given by pid; ThreadHandler sets it
	 * back to false after any successful load.
	 */
	public boolean hasPid;
	/**
	 * showFavorite and showSupport are never both true: each toggle turns the other one off, and
	 * no other code sets them.
	 */
	boolean showFavorite = false;
	boolean showSupport = false;
	int unreadCount = 0;
	TextView headerCountView;
	public int maxFloor;
	public int pid;
	/**
	 * A new window is built each time the menu opens, and the menu's listeners dismiss this one.
	 */
	PopupWindow popupWindow;
	/**
	 * Set by ThreadHandler to at least 1, so the jump dialog's range and the pull-up check always
	 * have an upper bound.
	 */
	public int maxPage = 1;
	/**
	 * Written true by the worker when it starts and false by ThreadHandler when any result
	 * arrives, error or not.
	 */
	boolean loading = false;
	public int nextPage = 1;
	boolean pendingRefresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thread_view);
		appContext = (AppContext) getApplication();
		MobclickAgent.getAgent();
		// The event name is passed exactly as written, escaped characters included.
		MobclickAgent.onEvent(this, "\u5e16\u5b50\u8be6\u7ec6\u9875");
		// The "tid" extra takes priority. The URL is parsed only when that extra is missing, which
		// leaves tid at 0.
		tid = getIntent().getIntExtra("tid", 0);
		bbsUrl = getIntent().getStringExtra("bbsUrl");
		if (bbsUrl != null && tid == 0) {
			// The first number group is the thread id. For example, "thread-123-2-1.html" gives
			// tid 123. If nothing matches, tid stays 0.
			Pattern pattern = Pattern.compile("thread-([0-9]+)-([0-9]+)-([0-9]+)\\.html");
	        Matcher matcher = pattern.matcher(bbsUrl); // get a matcher object with the pattern
	       
			if (matcher.find()) { // find location
				tid = Integer.parseInt(matcher.group(1));
			}
		}
		// A positive "pid" asks the first load to open at that post's page instead of page 1.
		pid = getIntent().getIntExtra("pid", 0);
		if (pid > 0) {
			hasPid = true;
		} 

        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_layout);
		frameContainer = (FrameLayout) findViewById(R.id.list_Container);
		replyBar = (LinearLayout) findViewById(R.id.reply_bar);

		emptyContainer = (FrameLayout) findViewById(R.id.empty_container);
		loadingContainer = (LinearLayout) findViewById(R.id.loading_container);
		backButton = (ImageView) findViewById(R.id.back_button);
		pageIndicator = (TextView) findViewById(R.id.page_indicator);
		favoriteButton = (ImageView) findViewById(R.id.favorite_button);
		backButton.setOnClickListener(ActivityFinishListener.forActivity(this));
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		replyLayout = findViewById(R.id.reply_buttons_layout);
		replySwitcher = (ViewSwitcher) findViewById(R.id.reply_switcher);
		menuButton = (ImageView) findViewById(R.id.menu_button);
		sendButton = (Button) findViewById(R.id.send_button);
		submitButton = (TextView) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(new SubmitClickListener(this));
		replyEdit = (EditText) findViewById(R.id.reply_edittext);
		replyEdit.setOnFocusChangeListener(new ReplyFocusListener(this));
		
		menuButton.setOnClickListener(new MenuClickListener(this));
		
		pageIndicator.setOnClickListener(new PageIndicatorClickListener(this));
		
		favoriteButton.setOnClickListener(new FavoriteClickListener(this));

		/** Send button click event */
		sendButton.setOnClickListener(replyClickListener);
		// Lets the Enter key send the quick reply through the same listener as the send button.
		replyEdit.setOnKeyListener(new ReplyKeyListener(this));

		// Header view
		headerView = getLayoutInflater().inflate(R.layout.thread_header, null);// 动态布局转换

		// Footer view and controls
		footerView = getLayoutInflater().inflate(R.layout.thread_footer, null);
		footerText = (TextView) footerView.findViewById(R.id.footer_text);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_progress);

		// List view with pull to refresh support
		pullToRefreshView = (PullToRefreshListView) findViewById(R.id.threadPullListView);
		listView = pullToRefreshView.getRefreshableView(); // 转为ListView
		// The image loader pauses while the list scrolls or flings, so pictures load only once it
		// stops.
		PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true); // 不滚动时才加载
		listView.setOnScrollListener(listener); 
		listView.setVerticalScrollBarEnabled(false);
		listView.setFastScrollEnabled(true);

		// Adapter
		postAdapter = new com.duowan.bbs.adapter.ThreadPostAdapter(this, posts, R.layout.thread_post_item, authorId, tid, pullToRefreshView, this);
		
		headerCountView = (TextView) headerView.findViewById(R.id.header_count_info);

		// The header is added before setAdapter, which older Android list views require. It also
		// shifts item positions by one, which is why the click listeners read items through
		// getItemAtPosition.
		listView.addHeaderView(headerView);
		listView.setAdapter(postAdapter);
		listView.setOnItemLongClickListener(new PostLongClickListener(this));
		listView.setOnItemClickListener(new PostItemClickListener(this));
		pullToRefreshView.setOnRefreshListener(new ThreadRefreshListener(this));
		// Every later load and action uses currentTid, not tid.
		currentTid = tid;
		handler = new ThreadHandler(this);
		// Only this first load passes the pid from the intent; every other call passes 0 and
		// false.
		loadPosts(currentTid, handler, 1, pid, hasPid);
	}
	
	/**
	 * Fetches latest posts at background with specific page
	 * 
	 * @param page
	 */
	public final void loadPosts(int tid, final Handler handler, int page, int pid, boolean hasPid) {
		// Each call starts an independent worker and does not cancel earlier ones. When two loads
		// overlap, the page whose message arrives last is the one that stays on screen.
		new ThreadPost(this, page, tid, pid, hasPid, handler).start();
	}

	/**
	 * Quick response event
	 */
	private View.OnClickListener replyClickListener = new SendReplyClickListener(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reply or edit finished with RESULT_OK (from the screens opened with request code 0)
		// reloads from the top. The mode is narrowed to pull-from-start so that setRefreshing
		// takes the pull-down path. That path loads max(1, 1 - 1) = page 1, and the mode is then
		// put back to both directions.
		if (resultCode == Activity.RESULT_OK) {
			// 刷新列表好和开始顶部
			currentPage = 1;
			pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			pullToRefreshView.setRefreshing();
			pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	/** Shows the option menu as a drop-down under the anchor view */
	static void showMenuPopup(ThreadView activity, View anchor) {
		// Each opening inflates a new menu, so the check marks are set from the current flags
		// every time.
		View popupView = activity.getLayoutInflater().inflate(R.layout.thread_menu_popup, null);
		FrameLayout favoriteLayout = (FrameLayout) popupView.findViewById(R.id.favorite_layout);
		FrameLayout supportLayout = (FrameLayout) popupView.findViewById(R.id.support_layout);
		ImageView favoriteCheck = (ImageView) popupView.findViewById(R.id.favorite_check);
		ImageView supportCheck = (ImageView) popupView.findViewById(R.id.support_check);
		TextView optionText = (TextView) popupView.findViewById(R.id.popup_option_text);
		FrameLayout noImageLayout = (FrameLayout) popupView.findViewById(R.id.no_image_layout);
		ImageView noImageCheck = (ImageView) popupView.findViewById(R.id.no_image_check);
		if (activity.showFavorite) {
			favoriteCheck.setVisibility(View.VISIBLE);
		} else {
			favoriteCheck.setVisibility(View.GONE);
		}
		if (activity.showSupport) {
			supportCheck.setVisibility(View.VISIBLE);
		} else {
			supportCheck.setVisibility(View.GONE);
		}
		if (activity.noImageMode) {
			noImageCheck.setVisibility(View.VISIBLE);
		} else {
			noImageCheck.setVisibility(View.GONE);
		}
		TextView pageOption = (TextView) popupView.findViewById(R.id.page_input);
		optionText.setOnClickListener(new PopupOptionClickListener(activity));
		// Each toggle gets the other mode's check as its first image and its own check as its
		// second, matching ReadModeToggle's constructor order.
		favoriteLayout.setOnClickListener(new FavoriteToggleListener(activity, supportCheck, favoriteCheck));
		noImageLayout.setOnClickListener(new NoImageToggleListener(activity, noImageCheck));
		supportLayout.setOnClickListener(new SupportToggleListener(activity, favoriteCheck, supportCheck));
		pageOption.setOnClickListener(new PopupPageClickListener(activity));
		// The width is 150dp converted to pixels for this screen's density.
		int popupWidth = DensityUtil.dip2px(activity, 150.0F);
		activity.popupWindow = new PopupWindow(popupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		activity.popupWindow.setFocusable(true);
		activity.popupWindow.setOutsideTouchable(true);
		// Setting a background drawable is what lets older PopupWindow versions close on an
		// outside touch.
		activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// right-align the popup with the anchor
		activity.popupWindow.showAsDropDown(anchor, anchor.getWidth() - popupWidth, 0);
	}

	/** Shows the dialog for jumping to a page */
	static void showJumpDialog(ThreadView activity) {
		MobclickAgent.getAgent();
		MobclickAgent.onEvent(activity, "\u8df3\u9875");
		View dialogView = LayoutInflater.from(activity).inflate(R.layout.jump_page_dialog, null);
		EditText pageEdit = (EditText) dialogView.findViewById(R.id.page_input);
		// The hint shows the valid range from the current maxPage, for example [1-7].
		pageEdit.setHint("\u8df3\u8f6c\u5230\u9875\u9762[1-" + activity.maxPage + "]:");
		pageEdit.setOnFocusChangeListener(new JumpFocusListener(activity));
		new AlertDialog.Builder(activity).setTitle("\u5feb\u901f\u8df3\u8f6c").setView(dialogView)
				.setPositiveButton("\u8df3\u8f6c", new JumpConfirmListener(activity, pageEdit, dialogView))
				.setNegativeButton("\u53d6\u6d88", new JumpCancelListener(activity)).create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes the app's private files directory and the current time to the cache cleanup.
		File cacheDir = new File(getFilesDir() + File.separator);
		appContext.clearCache(cacheDir, System.currentTimeMillis());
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

	/** Opens the full reply screen for the thread. */
	static class SubmitClickListener implements View.OnClickListener {
		private final ThreadView activity;

		SubmitClickListener(ThreadView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Request code 0 means a RESULT_OK return is handled by onActivityResult, which
			// reloads from page 1.
			Intent intent = new Intent(activity, PostReplyActivity.class);
			intent.putExtra("tid", activity.currentTid);
			intent.putExtra("authorid", activity.authorId);
			activity.startActivityForResult(intent, 0);
		}
	}

	/** Focusing the quick reply shows its send button and the keyboard. */
	static class ReplyFocusListener implements View.OnFocusChangeListener {
		private final ThreadView activity;

		ReplyFocusListener(ThreadView activity) {
			this.activity = activity;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				// Child 1 of the switcher is the send view and child 0 the default view, so focus
				// decides which one shows.
				activity.replySwitcher.setDisplayedChild(1);
				activity.inputMethodManager.showSoftInput(v, 0);
			} else {
				activity.replySwitcher.setDisplayedChild(0);
				activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}

	static class MenuClickListener implements View.OnClickListener {
		private final ThreadView activity;

		MenuClickListener(ThreadView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			showMenuPopup(activity, v);
		}
	}

	static class PageIndicatorClickListener implements View.OnClickListener {
		private final ThreadView activity;

		PageIndicatorClickListener(ThreadView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			showJumpDialog(activity);
		}
	}

	/** Keeps the thread among the user's favourites. */
	static class FavoriteClickListener implements View.OnClickListener {
		private final ThreadView activity;

		FavoriteClickListener(ThreadView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Not logged in: the login dialog is shown and nothing is sent.
			if (!activity.appContext.isLogin()) {
				ActivityFinishListener.showLoginDialog(activity);
				return;
			}
			new SendingThread(activity, "正在收藏...") {
				@Override
				com.duowan.bbs.bean.Result send() throws com.duowan.bbs.AppException {
					// The request carries only the thread id.
					return activity.appContext.requestByIdAlt(activity.currentTid);
				}

				@Override
				void done(com.duowan.bbs.bean.Result result) {
					ActivityFinishListener.showMessage(activity, "收藏成功");
				}
			}.start();
		}
	}

	/** Sends the quick reply typed; the thread's last page then loads. */
	static class SendReplyClickListener implements View.OnClickListener {
		private final ThreadView activity;

		SendReplyClickListener(ThreadView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Login is checked before the text, so a logged-out user gets the login dialog even
			// when the box is empty.
			if (!activity.appContext.isLogin()) {
				ActivityFinishListener.showLoginDialog(activity);
				return;
			}
			// The text is trimmed, so input of only spaces counts as empty and is refused.
			String text = activity.replyEdit.getText().toString().trim();
			if (text.length() == 0) {
				ActivityFinishListener.showMessage(activity, "请输入回复内容");
				return;
			}
			final com.duowan.bbs.bean.PostReply reply = new com.duowan.bbs.bean.PostReply();
			reply.setReplyId(activity.currentTid);
			reply.setMessage(text);
			// The keyboard is hidden before sending, so it does not cover the progress shown while
			// sending.
			activity.inputMethodManager.hideSoftInputFromWindow(activity.replyEdit.getWindowToken(), 0);
			new SendingThread(activity, "正在回复...") {
				@Override
				com.duowan.bbs.bean.Result send() throws com.duowan.bbs.AppException {
					return activity.appContext.submitReply(reply);
				}

				@Override
				void done(com.duowan.bbs.bean.Result result) {
					// Clearing the focus makes ReplyFocusListener switch back to child 0 and hide
					// the keyboard. The maxPage loaded is the one known before this reply was
					// sent.
					activity.replyEdit.setText("");
					activity.replyEdit.clearFocus();
					activity.loadPosts(activity.currentTid, activity.handler, activity.maxPage, 0, false);
				}
			}.start();
		}
	}

	/** Enter in the quick reply sends it. */
	static class ReplyKeyListener implements View.OnKeyListener {
		private final ThreadView activity;

		ReplyKeyListener(ThreadView activity) {
			this.activity = activity;
		}

		@Override
		public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
			// Both the down and up events of Enter are consumed, so no newline is typed. The reply
			// is sent only on ACTION_UP, once per key press.
			if (keyCode == android.view.KeyEvent.KEYCODE_ENTER) {
				if (event.getAction() == android.view.KeyEvent.ACTION_UP) {
					activity.replyClickListener.onClick(v);
				}
				return true;
			}
			return false;
		}
	}

	/** The post long pressed: quote it, comment on it, or (the user's own) edit it. */
	static class PostLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
		private final ThreadView activity;

		PostLongClickListener(ThreadView activity) {
			this.activity = activity;
		}

		@Override
		public boolean onItemLongClick(android.widget.AdapterView parent, View view, int position, long id) {
			Object item = parent.getItemAtPosition(position);
			// Header and footer rows do not hold a Reply, so long presses on them are not
			// consumed.
			if (!(item instanceof com.duowan.bbs.bean.Reply)) {
				return false;
			}
			final com.duowan.bbs.bean.Reply reply = (com.duowan.bbs.bean.Reply) item;
			// The edit option is offered only when the post's author id equals the logged-in
			// user's id.
			boolean own = reply.getAuthorId() == activity.appContext.getLoginUid();
			String[] options = own ? new String[] { "引用回复", "评论", "编辑" } : new String[] { "引用回复", "评论" };
			new AlertDialog.Builder(activity).setItems(options, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(android.content.DialogInterface dialog, int which) {
					Intent intent;
					// The option index maps straight to the array above: 0 quotes, 1 comments, and
					// 2 (present only for the user's own post) edits.
					if (which == 0) {
						intent = new Intent(activity, PostReplyActivity.class);
						intent.putExtra("tid", reply.getTid());
						intent.putExtra("pid", reply.getPid());
						intent.putExtra("authorid", reply.getAuthorId());
					} else if (which == 1) {
						intent = commentIntent(activity, reply);
						intent.putExtra("from", "button_click");
					} else {
						intent = new Intent(activity, EditPostActivity.class);
						intent.putExtra("tid", reply.getTid());
						intent.putExtra("pid", reply.getPid());
						intent.putExtra("fid", activity.forumId);
						intent.putExtra("typeid", reply.getTypeId());
						intent.putExtra("origmessage", reply.getMessage());
						intent.putExtra("origsubject", reply.getSubject());
					}
					// All three screens open with request code 0, so a RESULT_OK return reloads
					// the thread.
					activity.startActivityForResult(intent, 0);
				}
			}).show();
			return true;
		}
	}

	/** The comments of reply, on CommentActivity. */
	static Intent commentIntent(ThreadView activity, com.duowan.bbs.bean.Reply reply) {
		Intent intent = new Intent(activity, CommentActivity.class);
		// Putting the whole reply into the intent requires Reply to be Parcelable or Serializable.
		intent.putExtra("reply", reply);
		intent.putExtra("replyContent", reply.getMessage());
		return intent;
	}

	/** Tapping a post opens its comments. */
	static class PostItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final ThreadView activity;

		PostItemClickListener(ThreadView activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(android.widget.AdapterView parent, View view, int position, long id) {
			Object item = parent.getItemAtPosition(position);
			if (item instanceof com.duowan.bbs.bean.Reply) {
				// This opens with startActivity, not for a result, so coming back does not reload
				// the thread.
				activity.startActivity(commentIntent(activity, (com.duowan.bbs.bean.Reply) item));
			}
		}
	}

	/** Pulling down loads the page before (or the first again); pulling up the page after. */
	static class ThreadRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		private final ThreadView activity;

		ThreadRefreshListener(ThreadView activity) {
			this.activity = activity;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
			// The page number never drops below 1. For example, from page 3 it loads page 2, and
			// from page 1 it loads page 1 again.
			activity.loadPosts(activity.currentTid, activity.handler, Math.max(1, activity.currentPage - 1), 0, false);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
			// On the last page, for example 5 of 5, the refresh is ended at once so the indicator
			// stops, and only a message is shown.
			if (activity.currentPage >= activity.maxPage) {
				activity.pullToRefreshView.onRefreshComplete();
				ActivityFinishListener.showMessage(activity, "已经是最后一页");
				return;
			}
			activity.loadPosts(activity.currentTid, activity.handler, activity.currentPage + 1, 0, false);
		}
	}

	/** Loads a page of the thread's posts (arg1 the page), filtered and ordered as the menu says. */
	static class ThreadPost extends Thread {
		private final ThreadView activity;
		private final int page;
		private final int tid;
		private final int pid;
		private final boolean hasPid;
		private final Handler handler;

		ThreadPost(ThreadView activity, int page, int tid, int pid, boolean hasPid, Handler handler) {
			this.activity = activity;
			this.page = page;
			this.tid = tid;
			this.pid = pid;
			this.hasPid = hasPid;
			this.handler = handler;
		}

		@Override
		public void run() {
			// Runs on the worker thread.
			activity.loading = true;
			try {
				// When the author-only mode is on, the author id of the last loaded page filters
				// the posts; 0 means no filter.
				int author = activity.showFavorite ? activity.authorId : 0;
				// Sends the pid only when hasPid is set, and the hasPid flag itself.
				com.duowan.bbs.bean.ReplyList list = activity.appContext.getReplyList(tid, page, author,
						activity.showSupport, true, hasPid ? pid : 0, hasPid);
				// A result has what = 1, with arg1 holding the requested page and obj the list. A
				// failure has what = -1, with the AppException as obj.
				handler.obtainMessage(1, page, 0, list).sendToTarget();
			} catch (com.duowan.bbs.AppException e) {
				handler.obtainMessage(-1, e).sendToTarget();
			}
		}
	}

	/** Shows a loaded page of posts (its position among the pages above), or the error. */
	static class ThreadHandler extends Handler {
		private final ThreadView activity;

		ThreadHandler(ThreadView activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// The load state, the pull indicator and the loading overlay are reset before checking
			// the outcome, so they stop on errors too.
			activity.loading = false;
			activity.pullToRefreshView.onRefreshComplete();
			activity.loadingContainer.setVisibility(View.GONE);
			if (msg.what != 1) {
				((com.duowan.bbs.AppException) msg.obj).showError(activity);
				return;
			}
			com.duowan.bbs.bean.ReplyList list = (com.duowan.bbs.bean.ReplyList) msg.obj;
			// A non-null result means the server sent a message instead of posts; the screen keeps
			// its current page and state.
			if (list.getResult() != null) {
				ActivityFinishListener.showMessage(activity, list.getResult().getMessageStr());
				return;
			}
			// When the server reports a jump page (as when opening at a pid), that page wins over
			// the requested one. For example, requesting page 1 with a pid whose post is on page 4
			// leaves currentPage at 4.
			activity.currentPage = list.getJumpPage() > 0 ? list.getJumpPage() : msg.arg1;
			activity.hasPid = false;
			// A page count of 0 is still shown as 1 page.
			activity.maxPage = Math.max(1, list.getPageCount());
			activity.forumId = list.getForumId();
			activity.threadTitle = list.getSubject();
			activity.authorId = com.duowan.bbs.common.StringUtils.toInt(list.getAuthorId());
			// The list is cleared and refilled in place, because the adapter holds this same list.
			activity.posts.clear();
			activity.posts.addAll(list.getReplies());
			activity.postAdapter.notifyDataSetChanged();
			activity.headerCountView.setText(activity.threadTitle + "  回复 " + list.getReplyCount());
			activity.pageIndicator.setText(activity.currentPage + "/" + activity.maxPage);
			activity.emptyContainer.setVisibility(activity.posts.isEmpty() ? View.VISIBLE : View.GONE);
			// The thread is recorded in the history only when the page has posts, with the first
			// post's author.
			if (!activity.posts.isEmpty()) {
				com.duowan.bbs.bean.Reply first = (com.duowan.bbs.bean.Reply) activity.posts.get(0);
				com.duowan.bbs.common.HistoryStore history = new com.duowan.bbs.common.HistoryStore(activity);
				history.add(activity.currentTid, activity.threadTitle, first.getAuthor());
				history.close();
			}
		}
	}

	/** The menu's settings entry opens the display settings. */
	static class PopupOptionClickListener implements View.OnClickListener {
		private final ThreadView activity;

		PopupOptionClickListener(ThreadView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.popupWindow.dismiss();
			activity.startActivity(new Intent(activity, MoreThreadView.class));
		}
	}

	/**
	 * One of the menu's two ways of reading the thread (only the author's posts, or the newest
	 * first), which exclude each other; the thread loads again from its first page.
	 */
	abstract static class ReadModeToggle implements View.OnClickListener {
		final ThreadView activity;
		private final ImageView otherCheck;
		private final ImageView ownCheck;

		ReadModeToggle(ThreadView activity, ImageView otherCheck, ImageView ownCheck) {
			this.activity = activity;
			this.otherCheck = otherCheck;
			this.ownCheck = ownCheck;
		}

		/** Turns this mode over and the other off; whether this one is on now. */
		abstract boolean toggle();

		@Override
		public void onClick(View v) {
			// The subclass flips its flag and clears the other one before the check marks change,
			// so the two marks always agree with the flags.
			boolean on = toggle();
			ownCheck.setVisibility(on ? View.VISIBLE : View.GONE);
			otherCheck.setVisibility(View.GONE);
			activity.popupWindow.dismiss();
			// Filtering or reordering changes which posts fall on each page, so the thread is
			// loaded again from page 1.
			activity.loadPosts(activity.currentTid, activity.handler, 1, 0, false);
		}
	}

	/** Only the thread author's posts. */
	static class FavoriteToggleListener extends ReadModeToggle {
		FavoriteToggleListener(ThreadView activity, ImageView supportCheck, ImageView favoriteCheck) {
			super(activity, supportCheck, favoriteCheck);
		}

		@Override
		boolean toggle() {
			activity.showFavorite = !activity.showFavorite;
			activity.showSupport = false;
			return activity.showFavorite;
		}
	}

	/** The newest posts first. */
	static class SupportToggleListener extends ReadModeToggle {
		SupportToggleListener(ThreadView activity, ImageView favoriteCheck, ImageView supportCheck) {
			super(activity, favoriteCheck, supportCheck);
		}

		@Override
		boolean toggle() {
			activity.showSupport = !activity.showSupport;
			activity.showFavorite = false;
			return activity.showSupport;
		}
	}

	/** Shows the thread without avatars and pictures, or with them again. */
	static class NoImageToggleListener implements View.OnClickListener {
		private final ThreadView activity;
		private final ImageView check;

		NoImageToggleListener(ThreadView activity, ImageView check) {
			this.activity = activity;
			this.check = check;
		}

		@Override
		public void onClick(View v) {
			// Only the flag changes; notifyDataSetChanged redraws the visible rows, and no page is
			// fetched again.
			activity.noImageMode = !activity.noImageMode;
			check.setVisibility(activity.noImageMode ? View.VISIBLE : View.GONE);
			activity.postAdapter.notifyDataSetChanged();
		}
	}

	static class PopupPageClickListener implements View.OnClickListener {
		private final ThreadView activity;

		PopupPageClickListener(ThreadView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.popupWindow.dismiss();
			showJumpDialog(activity);
		}
	}

	static class JumpFocusListener implements View.OnFocusChangeListener {
		private final ThreadView activity;

		JumpFocusListener(ThreadView activity) {
			this.activity = activity;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				activity.inputMethodManager.showSoftInput(v, 0);
			}
		}
	}

	static class JumpCancelListener implements android.content.DialogInterface.OnClickListener {
		private final ThreadView activity;

		JumpCancelListener(ThreadView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			activity.inputMethodManager.hideSoftInputFromWindow(activity.replyEdit.getWindowToken(), 0);
			dialog.dismiss();
		}
	}

	/** Loads the page typed, kept within the thread's pages. */
	static class JumpConfirmListener implements android.content.DialogInterface.OnClickListener {
		private final ThreadView activity;
		private final EditText pageEdit;

		JumpConfirmListener(ThreadView activity, EditText pageEdit, View dialogView) {
			this.activity = activity;
			this.pageEdit = pageEdit;
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			activity.inputMethodManager.hideSoftInputFromWindow(pageEdit.getWindowToken(), 0);
			// The typed text is converted with StringUtils.toInt, and the result must fall within
			// 1 to maxPage. For example, 7 is refused when maxPage is 5.
			int page = com.duowan.bbs.common.StringUtils.toInt(pageEdit.getText().toString());
			if (page < 1 || page > activity.maxPage) {
				ActivityFinishListener.showMessage(activity, "页码超出范围");
				return;
			}
			// The overlay stays visible until ThreadHandler hides it when the result arrives.
			activity.loadingContainer.setVisibility(View.VISIBLE);
			activity.loadPosts(activity.currentTid, activity.handler, page, 0, false);
		}
	}
}
