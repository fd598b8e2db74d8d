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
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen showing the posts of one thread, loaded page by page on a background thread and delivered
 * through a Handler.
 */
public class ThreadView extends BaseActivity {
	
	LinearLayout toolbarLayout;
	boolean noImageMode;
	AppContext appContext;
	private String bbsUrl;
	String threadTitle;
	
	/** Top toolbar */
	private ImageView backButton;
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
	List posts = new ArrayList();
	
	ViewSwitcher replySwitcher;
	private TextView submitButton;
	int authorId;

	InputMethodManager inputMethodManager;
	public Handler handler;
	public int currentPage = 1;
	public int currentTid;
	public boolean hasPid;
	boolean showFavorite = false;
	boolean showSupport = false;
	int unreadCount = 0;
	TextView headerCountView;
	public int maxFloor;
	public int pid;
	PopupWindow popupWindow;
	public int maxPage = 1;
	boolean loading = false;
	public int nextPage = 1;
	boolean pendingRefresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thread_view);
		appContext = (AppContext) getApplication();
		MobclickAgent.getAgent();
		MobclickAgent.onEvent(this, "\u5e16\u5b50\u8be6\u7ec6\u9875");
		// A missing "tid" extra yields 0, which is what lets the bbsUrl fallback below run.
		tid = getIntent().getIntExtra("tid", 0);
		bbsUrl = getIntent().getStringExtra("bbsUrl");
		if (bbsUrl != null && tid == 0) {
			// Only the first number group is used as the thread id; e.g. "thread-123-2-1.html"
			// gives tid 123. If nothing matches, tid stays 0.
			Pattern pattern = Pattern.compile("thread-([0-9]+)-([0-9]+)-([0-9]+)\\.html");
	        Matcher matcher = pattern.matcher(bbsUrl); // get a matcher object with the pattern
	       
			if (matcher.find()) { // find location
				// The group holds only digits, but a value past Integer.MAX_VALUE would make
				// parseInt throw.
				tid = Integer.parseInt(matcher.group(1));
			}
		}
		pid = getIntent().getIntExtra("pid", 0);
		// Only a positive pid counts; a missing extra gives 0 and leaves hasPid false.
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
		PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance()); // 不滚动时才加载
		listView.setOnScrollListener(listener); 
		listView.setVerticalScrollBarEnabled(false);
		listView.setFastScrollEnabled(true);

		// Adapter
		postAdapter = new com.duowan.bbs.adapter.ThreadPostAdapter(this, posts, R.layout.thread_post_item, authorId, tid, pullToRefreshView, this);
		
		headerCountView = (TextView) headerView.findViewById(R.id.header_count_info);

		// The header must be added before setAdapter, because older ListView versions reject
		// addHeaderView once an adapter is set.
		listView.addHeaderView(headerView);
		listView.setAdapter(postAdapter);
		listView.setOnItemLongClickListener(new PostLongClickListener(this));
		listView.setOnItemClickListener(new PostItemClickListener(this));
		pullToRefreshView.setOnRefreshListener(new ThreadRefreshListener(this));
		// The initial load always asks for page 1, passing the pid so the loader can use it when
		// hasPid is set.
		currentTid = tid;
		// Created before loadPosts because the loader thread posts its results to this handler.
		handler = new ThreadHandler(this);
		loadPosts(currentTid, handler, 1, pid, hasPid);
	}
	
	/**
	 * Fetches latest posts at background with specific page
	 * 
	 * @param page
	 */
	public final void loadPosts(int tid, final Handler handler, int page, int pid, boolean hasPid) {
		// A new thread is started per call; nothing here prevents overlapping loads.
		new ThreadPost(this, page, tid, pid, hasPid, handler).start();
	}

	/**
	 * Quick response event
	 */
	private View.OnClickListener replyClickListener = new SendReplyClickListener(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result triggers a reload; cancelled results leave the list as is.
		if (resultCode == Activity.RESULT_OK) {
			// 刷新列表好和开始顶部
			currentPage = 1;
			// The mode is narrowed to PULL_FROM_START so setRefreshing fires a top refresh, then
			// set back to BOTH so pulling from either end still works.
			pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			pullToRefreshView.setRefreshing();
			pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	/** Shows the option menu as a drop-down under the anchor view */
	static void showMenuPopup(ThreadView activity, View anchor) {
		View popupView = activity.getLayoutInflater().inflate(R.layout.thread_menu_popup, null);
		FrameLayout favoriteLayout = (FrameLayout) popupView.findViewById(R.id.favorite_layout);
		FrameLayout supportLayout = (FrameLayout) popupView.findViewById(R.id.support_layout);
		ImageView favoriteCheck = (ImageView) popupView.findViewById(R.id.favorite_check);
		ImageView supportCheck = (ImageView) popupView.findViewById(R.id.support_check);
		TextView optionText = (TextView) popupView.findViewById(R.id.popup_option_text);
		FrameLayout noImageLayout = (FrameLayout) popupView.findViewById(R.id.no_image_layout);
		ImageView noImageCheck = (ImageView) popupView.findViewById(R.id.no_image_check);
		// Each check mark reflects the activity's current flag whenever the popup is built.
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
		favoriteLayout.setOnClickListener(new FavoriteToggleListener(activity, supportCheck, favoriteCheck));
		noImageLayout.setOnClickListener(new NoImageToggleListener(activity, noImageCheck));
		supportLayout.setOnClickListener(new SupportToggleListener(activity, favoriteCheck, supportCheck));
		pageOption.setOnClickListener(new PopupPageClickListener(activity));
		// The width is 150dp converted to pixels, so it scales with screen density.
		int popupWidth = DensityUtil.dip2px(activity, 150.0F);
		activity.popupWindow = new PopupWindow(popupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		activity.popupWindow.setFocusable(true);
		activity.popupWindow.setOutsideTouchable(true);
		// The popup needs a background drawable for outside touches to dismiss it.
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
		// The hint shows the valid range using maxPage, which starts at 1.
		pageEdit.setHint("\u8df3\u8f6c\u5230\u9875\u9762[1-" + activity.maxPage + "]:");
		pageEdit.setOnFocusChangeListener(new JumpFocusListener(activity));
		new AlertDialog.Builder(activity).setTitle("\u5feb\u901f\u8df3\u8f6c").setView(dialogView)
				.setPositiveButton("\u8df3\u8f6c", new JumpConfirmListener(activity, pageEdit, dialogView))
				.setNegativeButton("\u53d6\u6d88", new JumpCancelListener(activity)).create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cached files under the app's private files directory are cleared when this screen is
		// destroyed.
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
}
