/*
 * Shows one forum's threads in a pull-to-refresh list, along with the forum's header data, a side
 * menu of sticky threads and account actions, and a popup for choosing a thread type. The list
 * loads through loadThreads, which starts a LoadThread to fetch a page off the main thread and
 * post it to LoadHandler. The handler calls applyLoadResult, which refills the shared posts,
 * stickyPosts and threadTypes lists in place, and then tells the adapters that wrap those lists to
 * redraw. The remote argument picks the mode: 1 shows the loading screen and scrolls to the top, 2
 * reloads in place, and 3 appends the next page. Each load reads the filter fields such as typeId
 * and sortMode, so click listeners set them before reloading, and onResume weighs the login fields
 * and the firstLoad, needsRefresh and syncPending flags to decide whether to check for news or
 * reload.
 */
package com.duowan.bbs.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.DimenIds;
import com.duowan.bbs.DrawableIds;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.StringIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.adapter.HeaderPostAdapter;
import com.duowan.bbs.adapter.PostAdapter;
import com.duowan.bbs.adapter.ThreadListAdapter;
import com.duowan.bbs.adapter.ThreadTypeAdapter;
import com.duowan.bbs.bean.NoticeAlert;
import com.duowan.bbs.bean.Post;
import com.duowan.bbs.bean.PostList;
import com.duowan.bbs.bean.ThreadType;
import com.duowan.bbs.common.ActivityFinishListener;
import com.duowan.bbs.common.StringUtils;
import com.duowan.bbs.util.DensityUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.a_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThreadList extends BaseActivity {
	PopupWindow popupWindow;
	/**
	 * Rows shown by threadListAdapter. The list object is never reassigned, only cleared and
	 * refilled, because the adapter holds this same instance.
	 */
	List posts = new ArrayList();
	/**
	 * Filled by applyLoadResult and indexed directly by TypeItemClickListener, so its order must
	 * match the rows of the type popup.
	 */
	List threadTypes = new ArrayList();
	String forumName = null;
	/**
	 * Shared by both postAdapter and headerAdapter, so one refill in applyLoadResult updates both
	 * the list and the side menu.
	 */
	List stickyPosts = new ArrayList();
	private List pendingPosts = new ArrayList();
	AppContext appContext;
	RelativeLayout bookmarkLayout;
	private RelativeLayout ratingLayout;
	private RelativeLayout historyLayout;
	private RelativeLayout menuItemLayout;
	PullToRefreshListView pullListView;
	ListView typeListView;
	ImageView notifyIcon;
	private ImageView headerIcon;
	ImageView settingsIcon;
	ImageView feedbackIcon;
	ImageView refreshIcon;
	ImageView favoriteIcon;
	ImageView forumIcon;
	private TextView viewCountText;
	private TextView lastPostText;
	private TextView forumTitleText;
	TextView titleText;
	Handler loadHandler;
	Button networkToggle;
	private Button loginButton;
	ImageButton postButton;
	ImageButton searchButton;
	EditText replyInput;
	LinearLayout loadingLayout;
	FrameLayout contentLayout;
	LinearLayout replyBadge;
	LinearLayout favoriteBadge;
	private LinearLayout userPanel;
	private LinearLayout guestPanel;
	private RelativeLayout moderatorLayout;
	private LinearLayout topicLayout;
	private ListView headerListView;
	private HeaderPostAdapter headerAdapter;
	ImageView avatarImage;
	ImageView bannerImage;
	private ThreadListAdapter threadListAdapter;
	PostAdapter postAdapter;
	TextView forumDesc;
	TextView replyCountText;
	TextView newCountText;
	TextView authorInfo;
	TextView authorName;
	TextView userTitleText;
	TextView levelText;
	TextView progressView;
	LinearLayout progressContainer;
	private FrameLayout emptyContainer;
	LinearLayout subforumLayout;
	private RelativeLayout voteLayout;
	private RelativeLayout pollLayout;
	private ImageView backIcon;
	private InputMethodManager inputMethodManager;
	SlidingMenu slidingMenu;
	LinearLayout sendLayout;
	Button sendButton;
	private ProgressBar loadMoreBar;
	private TextView loadMoreText;
	private View headerView;
	private ListView listView;
	List bookmarks;
	/**
	 * Number of the last page loaded. Mode 3 fetches currentPage + pageNumber, and applyLoadResult
	 * adds pageNumber once that page arrives.
	 */
	int currentPage;
	int pageNumber;
	int totalPages;
	int forumId;
	int typeId;
	/**
	 * These three fields are set together by OrderClickListener and passed with typeId to every
	 * getPostList call, including pull-to-refresh and resume checks.
	 */
	int sortMode = 0;
	int filterMode = 0;
	int orderMode = 0;
	int screenWidth;
	/**
	 * Stays true until LoadHandler handles the first reply, whether it succeeds or fails. onResume
	 * skips the background news check while it is true.
	 */
	boolean firstLoad = true;
	private RelativeLayout headerLayout;
	int startPage = 1;
	/**
	 * Set by ResumeCallback when the server reports new or reply counts. onResume clears it when
	 * it reloads.
	 */
	boolean needsRefresh = false;
	/**
	 * Stays true until a ResumeCallback reply arrives. Until then the needsRefresh part of the
	 * onResume condition cannot trigger a reload.
	 */
	boolean syncPending = true;
	/**
	 * True while the picture toggle shows on. NetworkToggleClickListener reads it to choose which
	 * setting to store next.
	 */
	boolean wifiOnly;
	private int screenHeight;
	/**
	 * Holds the login uid recorded at creation or at the last login-driven reload, whatever the
	 * name suggests. onResume compares the current uid against it.
	 */
	private int enableHistory;
	private boolean unLogin;

	/**
	 * These static setters let the nested handler classes change the flags they name.
	 */
	static void clearFirstLoad(ThreadList list) {
		list.firstLoad = false;
	}

	static void setNeedsRefresh(ThreadList list) {
		list.needsRefresh = true;
	}

	static void clearSyncPending(ThreadList list) {
		list.syncPending = false;
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.thread_list);
		a_2.a();
		a_2.a(this, "帖子列表");

		appContext = (AppContext) getApplication();
		appContext.initLoginInfo();
		// unLogin holds the login state last recorded despite its name; onResume compares against it
		// to detect a login or logout made in another screen.
		unLogin = appContext.isLogin();
		enableHistory = appContext.getLoginUid();

		// With no network only the error is shown, and the rest of the setup below is skipped,
		// including the first load.
		if (!appContext.isNetworkConnected()) {
			ActivityFinishListener.showError(ThreadList.this, getResources().getString(StringIds.network_not_connected));
		} else {
			Intent intent = getIntent();

			if (intent.getStringExtra("fid") != null) {
				// Integer.parseInt throws NumberFormatException if the fid extra is not a number.
				forumId = Integer.parseInt(intent.getStringExtra("fid"));
			} else {
				ActivityFinishListener.showError(ThreadList.this, "版块参数不正确");
			}

			screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
			screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();

			String tempTypeId = intent.getStringExtra("typeid");

			// A missing or empty typeid gives 0, the same id that applyLoadResult gives its
			// leading "all" entry.
			if (StringUtils.isEmpty(tempTypeId)) {
				typeId = 0;
			} else {
				typeId = Integer.parseInt(tempTypeId);
			}

			headerIcon = (ImageView) findViewById(ViewIds.header_icon);
			titleText = (TextView) findViewById(ViewIds.title_text);

			headerLayout = (RelativeLayout) findViewById(ViewIds.header_layout);
			postButton = (ImageButton) findViewById(ViewIds.post_button);
			searchButton = (ImageButton) findViewById(ViewIds.search_button);
			loadingLayout = (LinearLayout) findViewById(ViewIds.loading_layout);
			contentLayout = (FrameLayout) findViewById(ViewIds.content_layout);
			backIcon = (ImageView) findViewById(ViewIds.back_icon);
			inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

			headerIcon.setOnClickListener(ActivityFinishListener.finishOnClick(this));
			backIcon.setOnClickListener(new BackClickListener(this));
			postButton.setOnClickListener(new PostClickListener(this));
			searchButton.setOnClickListener(new SearchClickListener(this));

			// postAdapter and headerAdapter (created further down) both wrap stickyPosts, while
			// threadListAdapter wraps posts.
			postAdapter = new PostAdapter(this, stickyPosts, LayoutIds.sticky_post_item);
			threadListAdapter = new ThreadListAdapter(this, posts, LayoutIds.thread_item);
			headerView = getLayoutInflater().inflate(LayoutIds.thread_list_header, null);
			pullListView = (PullToRefreshListView) findViewById(ViewIds.pull_list_view);
			sendLayout = (LinearLayout) findViewById(ViewIds.send_layout);
			replyInput = (EditText) findViewById(ViewIds.reply_input);
			sendButton = (Button) findViewById(ViewIds.send_button);
			listView = pullListView.i();

			// The header is added before setAdapter, an order that older ListView versions
			// require.
			listView.addHeaderView(headerView);
			listView.setAdapter(threadListAdapter);

			forumDesc = (TextView) findViewById(ViewIds.forum_desc);
			authorInfo = (TextView) findViewById(ViewIds.author_info);
			authorName = (TextView) findViewById(ViewIds.author_name);
			forumIcon = (ImageView) findViewById(ViewIds.forum_icon);
			refreshIcon = (ImageView) findViewById(ViewIds.refresh_icon);
			favoriteIcon = (ImageView) findViewById(ViewIds.favorite_icon);
			progressContainer = (LinearLayout) findViewById(ViewIds.progress_container);
			userTitleText = (TextView) findViewById(ViewIds.user_title);
			levelText = (TextView) findViewById(ViewIds.level_text);
			progressView = (TextView) findViewById(ViewIds.progress_view);
			emptyContainer = (FrameLayout) findViewById(ViewIds.empty_container);
			subforumLayout = (LinearLayout) findViewById(ViewIds.subforum_layout);

			listView.setOnItemClickListener(new ThreadItemClickListener(this));
			pullListView.a(new PullRefreshListener(this));

			// LoadHandler is built here on the main thread, so its handleMessage also runs on the
			// main thread and may touch views.
			loadHandler = new LoadHandler(this, listView, threadListAdapter);

			// The first load starts before the side-menu views below are looked up. Its result is
			// handled by LoadHandler on this same thread, which can only happen after onCreate
			// returns, so by then bookmarkLayout, the badges and the other menu fields are set.
			loadThreads(1, loadHandler, 1);

			// configure the SlidingMenu
			slidingMenu = new SlidingMenu(this);
			slidingMenu.b(1);
			slidingMenu.d(1);
			slidingMenu.f(DimenIds.menu_shadow_width);
			slidingMenu.e(DrawableIds.menu_shadow);
			slidingMenu.c(DimenIds.menu_offset);
			slidingMenu.a(0.35f);
			slidingMenu.attachToActivity(this, 1);
			slidingMenu.a(LayoutIds.sliding_menu);

			headerListView = (ListView) findViewById(ViewIds.menu_list);
			headerAdapter = new HeaderPostAdapter(this, stickyPosts, LayoutIds.menu_post_item);
			View headerMenuItemView = getLayoutInflater().inflate(LayoutIds.menu_header, null);
			bookmarkLayout = (RelativeLayout) headerMenuItemView.findViewById(ViewIds.bookmark_layout);
			ratingLayout = (RelativeLayout) headerMenuItemView.findViewById(ViewIds.rating_layout);
			historyLayout = (RelativeLayout) headerMenuItemView.findViewById(ViewIds.history_layout);
			menuItemLayout = (RelativeLayout) headerMenuItemView.findViewById(ViewIds.menu_item_layout);
			moderatorLayout = (RelativeLayout) headerMenuItemView.findViewById(ViewIds.moderator_layout);
			replyBadge = (LinearLayout) headerMenuItemView.findViewById(ViewIds.reply_badge);
			favoriteBadge = (LinearLayout) headerMenuItemView.findViewById(ViewIds.favorite_badge);
			topicLayout = (LinearLayout) headerMenuItemView.findViewById(ViewIds.topic_layout);
			userPanel = (LinearLayout) headerMenuItemView.findViewById(ViewIds.user_panel);
			guestPanel = (LinearLayout) headerMenuItemView.findViewById(ViewIds.guest_panel);
			loginButton = (Button) headerMenuItemView.findViewById(ViewIds.login_button);
			voteLayout = (RelativeLayout) headerMenuItemView.findViewById(ViewIds.vote_layout);
			pollLayout = (RelativeLayout) headerMenuItemView.findViewById(ViewIds.poll_layout);
			avatarImage = (ImageView) headerMenuItemView.findViewById(ViewIds.avatar_image);
			bannerImage = (ImageView) headerMenuItemView.findViewById(ViewIds.banner_image);
			notifyIcon = (ImageView) headerMenuItemView.findViewById(ViewIds.notify_icon);
			settingsIcon = (ImageView) headerMenuItemView.findViewById(ViewIds.settings_icon);
			feedbackIcon = (ImageView) headerMenuItemView.findViewById(ViewIds.feedback_icon);
			viewCountText = (TextView) headerMenuItemView.findViewById(ViewIds.view_count_text);
			lastPostText = (TextView) headerMenuItemView.findViewById(ViewIds.last_post_text);
			networkToggle = (Button) headerMenuItemView.findViewById(ViewIds.network_toggle);
			replyCountText = (TextView) headerMenuItemView.findViewById(ViewIds.reply_count_text);
			newCountText = (TextView) headerMenuItemView.findViewById(ViewIds.new_count_text);
			forumTitleText = (TextView) findViewById(ViewIds.forum_title_text);

			// As with the main list, the header goes in before the adapter.
			headerListView.addHeaderView(headerMenuItemView);
			headerListView.setAdapter(headerAdapter);

			// This call must come after the menu views above are found, because it sets their
			// visibility and listeners.
			refreshNetworkState();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any RESULT_OK, whatever the requestCode, re-reads the login and picture state. This
		// covers PostActivity, which is started with request code 0.
		switch (resultCode) {
		case RESULT_OK:
			refreshNetworkState();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the guest or user panel according to the login state, sets the picture toggle from the
	 * summary setting, and installs the side-menu listeners. It is called from onCreate,
	 * onActivityResult and the toggle, and each call replaces the listeners with new instances.
	 */
	private void refreshNetworkState() {
		String imageQuality = appContext.getSummarySetting();
		wifiOnly = false;

		if (!appContext.isLogin()) {
			guestPanel.setVisibility(View.VISIBLE);
			userPanel.setVisibility(View.GONE);
		} else {
			userPanel.setVisibility(View.VISIBLE);
			guestPanel.setVisibility(View.GONE);
		}

		// A "wifi" setting turns the toggle on only while getNetworkType() returns 1. "always"
		// turns it on for any network, and any other value, such as the "none" stored by the
		// toggle, turns it off.
		if ((imageQuality.equals("wifi") && appContext.getNetworkType() == 1) || imageQuality.equals("always")) {
			wifiOnly = true;
			networkToggle.setBackgroundResource(DrawableIds.toggle_on);
		} else {
			networkToggle.setBackgroundResource(DrawableIds.toggle_off);
			wifiOnly = false;
		}

		networkToggle.setOnClickListener(new NetworkToggleClickListener(this));
		viewCountText.setOnClickListener(new ViewCountClickListener(this));
		lastPostText.setOnClickListener(new LastPostClickListener(this));
		loginButton.setOnClickListener(new LoginClickListener(this));
		voteLayout.setOnClickListener(new TopicClickListener(this));
		pollLayout.setOnClickListener(new UserPanelClickListener(this));
		headerListView.setOnItemClickListener(new HeaderItemClickListener(this));
		moderatorLayout.setOnClickListener(new ModeratorClickListener(this));
		bookmarkLayout.setOnClickListener(new BookmarkClickListener(this));
		ratingLayout.setOnClickListener(new RatingClickListener(this));
		historyLayout.setOnClickListener(new HistoryClickListener(this));
		menuItemLayout.setOnClickListener(new MenuItemClickListener(this));

	}

	/**
	 * Returns at once; the result reaches loadHandler later. Mode 1 hides the content behind the
	 * loading layout, and applyLoadResult or the failure branch of LoadHandler shows the content
	 * again.
	 */
	final void loadThreads(final int pageNumber, final Handler handler, final int remote) {
		if (remote == 1) {
			loadingLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		}
		new LoadThread(this, remote, pageNumber, handler).start();
	}

	/**
	 * Runs on the main thread from LoadHandler. page is the pageNumber given to loadThreads (1
	 * from every shown caller), not the page number fetched in mode 3. For any mode other than 1,
	 * 2 or 3, the only effect is on the loading screen, and null is returned.
	 */
	static NoticeAlert applyLoadResult(ThreadList list, int page, Object result, int remote) {
		if (remote == 1) {
			list.loadingLayout.setVisibility(View.GONE);
			list.contentLayout.setVisibility(View.VISIBLE);
		}
		NoticeAlert alert = null;
		switch (remote) {
		case 1:
		case 2: {
			PostList postList = (PostList) result;
			alert = postList.getNotice();
			// In modes 1 and 2 the list restarts, so currentPage becomes the page just shown.
			list.currentPage = page;
			list.forumName = postList.getForumName();
			list.bookmarks = postList.getForums();
			if (list.bookmarks.size() > 0) {
				list.bookmarkLayout.setVisibility(View.VISIBLE);
			}
			// The lists are cleared and refilled rather than replaced, because the adapters keep
			// references to these exact list objects.
			list.posts.clear();
			list.stickyPosts.clear();
			list.threadTypes.clear();
			list.posts.addAll(postList.getPosts());
			list.stickyPosts.addAll(postList.getStickyPosts());
			ThreadType allType = new ThreadType();
			allType.setTypeId(0);
			allType.setName("全部");
			// The "all" entry, with type id 0, leads the list only when the server sends types.
			// For example, three server types give four entries, with position 0 meaning all. With
			// none, the title loses its arrow and threadTypes stays empty, so the check further
			// down installs no title click.
			if (postList.getThreadTypes().size() > 0) {
				list.threadTypes.add(allType);
			} else {
				list.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			list.threadTypes.addAll(postList.getThreadTypes());
			list.titleText.setText(postList.getForumName());
			list.authorName.setText(postList.getAuthorName());
			// A locked forum with no posts hides the list and shows the password row in its place.
			// SendClickListener then stores the password and reloads in mode 1.
			if (postList.isLocked() && list.posts.isEmpty()) {
				list.pullListView.setVisibility(View.GONE);
				list.sendLayout.setVisibility(View.VISIBLE);
				list.sendButton.setOnClickListener(new SendClickListener(list));
			}
			if (postList.isSubforumHidden()) {
				list.subforumLayout.setVisibility(View.GONE);
			} else {
				list.forumDesc.setText(postList.getForumDesc());
				list.authorInfo.setText(postList.getAuthorInfo());
			}
			// Either count above zero switches the post button to the new-notice icon. Only when
			// both are zero does the code below reset it. For example, new 0 and replies 2 show
			// the reply badge with "2" and the new icon.
			if (postList.getNewCount() > 0) {
				list.postButton.setImageResource(DrawableIds.notice_new);
				list.favoriteBadge.setVisibility(View.VISIBLE);
				list.newCountText.setText(String.valueOf(postList.getNewCount()));
			}
			if (postList.getReplyCount() > 0) {
				list.postButton.setImageResource(DrawableIds.notice_new);
				list.replyBadge.setVisibility(View.VISIBLE);
				list.replyCountText.setText(String.valueOf(postList.getReplyCount()));
			}
			if (postList.getNewCount() == 0 && postList.getReplyCount() == 0) {
				list.postButton.setImageResource(DrawableIds.notice_none);
			}
			if (postList.getForumUser() != null) {
				if (postList.getForumUser().isMember()) {
					if (postList.getForumUser().hasProgress()) {
						// Arguments map as follows: minpage 0, maxpage the user's credits, and
						// startpage and totalPage the credit bounds of the current level.
						list.updateProgress(0, postList.getForumUser().getCredits(), postList.getForumUser().getLevelMinCredits(),
								postList.getForumUser().getLevelMaxCredits(), remote);
						list.levelText.setText(postList.getForumUser().getLevel() + "级");
						list.userTitleText.setText(postList.getForumUser().getLevelTitle());
					} else {
						list.refreshIcon.setVisibility(View.VISIBLE);
						list.refreshIcon.setOnClickListener(new RefreshIconClickListener(list));
					}
				}
				if (postList.getForumUser().canFavorite()) {
					list.favoriteIcon.setVisibility(View.VISIBLE);
					if (postList.getForumUser().isFavorite()) {
						list.favoriteIcon.setImageResource(DrawableIds.favorite_done);
						list.favoriteIcon.setClickable(false);
					} else {
						list.favoriteIcon.setClickable(true);
						list.favoriteIcon.setOnClickListener(new FavoriteIconClickListener(list, postList));
					}
				}
			}
			// forum icons are looked up by name, falling back to the default icon
			int iconId = list.getResources().getIdentifier("bbsicon_" + postList.getIconName(), "drawable",
					list.getPackageName());
			// getIdentifier returns 0 when no drawable named "bbsicon_" plus the icon name exists.
			list.forumIcon.setImageResource(iconId == 0 ? DrawableIds.default_forum_icon : iconId);
			if (!list.threadTypes.isEmpty()) {
				list.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.arrow_down, 0);
				list.titleText.setOnClickListener(new TitleClickListener(list));
			}
			list.stickyPosts.isEmpty();
			break;
		}
		case 3: {
			PostList postList = (PostList) result;
			alert = postList.getNotice();
			// Pull-up passes 1, so currentPage tracks the page LoadThread fetched. For example,
			// with currentPage 2 the thread fetches page 3, and currentPage becomes 3 here.
			list.currentPage += page;
			if (list.posts.size() > 0) {
				// append only posts whose id is not already listed
				for (Post post : (List<Post>) postList.getPosts()) {
					// Each incoming post is compared against every listed post by getId, so the
					// cost grows with the product of the two list sizes.
					boolean exists = false;
					for (Object item : list.posts) {
						if (post.getId() == ((Post) item).getId()) {
							exists = true;
							break;
						}
					}
					if (!exists) {
						list.posts.add(post);
					}
				}
				break;
			}
			// When the list is empty, the whole page is appended without checking for duplicates.
			list.posts.addAll(postList.getPosts());
			break;
		}
		default:
			break;
		}
		return alert;
	}

	/**
	 * Sizes progressView as a share of a 100dp track. Each end is (value - startpage + 1) /
	 * (totalPage - startpage) as a percent, rounded up, then converted to pixels by
	 * DensityUtil.dip2px. For example, with credits 149 and a level spanning 100 to 200, x is 50 /
	 * 100 × 100 = 50dp, and y is 0 because minpage is 0.
	 */
	final void updateProgress(final int minpage, final int maxpage, final int startpage, final int totalPage, final int remote) {
		TranslateAnimation animation;
		progressContainer.setVisibility(View.VISIBLE);
		refreshIcon.setVisibility(View.GONE);
		int y;
		int x;

		if (minpage > 0) {
			y = (int) Math.ceil((float) (minpage - startpage + 1) / (totalPage - startpage) * 100);
			y = DensityUtil.dip2px(ThreadList.this, y);
		} else {
			y = 0;
		}

		// Credits equal to the level's top fill the whole 100dp track.
		if (maxpage == totalPage) {
			x = DensityUtil.dip2px(ThreadList.this, 100);
		} else {
			x = (int) Math.ceil((float) (maxpage - startpage + 1) / (totalPage - startpage) * 100);
			x = DensityUtil.dip2px(ThreadList.this, x);
		}

		final int fromX = y - x;
		final int toX = DensityUtil.dip2px(ThreadList.this, 100);

		// The bar is resized only when its end x lies past its start y. Otherwise the container is
		// shown, but the bar keeps whatever width it had.
		if (fromX < 0) {
			if (remote != 1 && remote != 4) {
				// Modes other than 1 and 4 set the final width directly, without animating.
				progressView.setLayoutParams(new FrameLayout.LayoutParams(x, FrameLayout.LayoutParams.FILL_PARENT));
			} else {
				progressView.setLayoutParams(new FrameLayout.LayoutParams(toX, FrameLayout.LayoutParams.FILL_PARENT));
				// The view gets the full 100dp width and slides from y - toX to x - toX, so its
				// visible right edge moves from y to x. In the example above it slides from -100dp
				// to -50dp, and ProgressAnimationListener then sets the real width of 50dp.
				animation = new TranslateAnimation(y - toX, x - toX, 0, 0);
				animation.setDuration(1000);
				progressView.setAnimation(animation);
				animation.startNow();
				animation.setAnimationListener(new ProgressAnimationListener(this, x, remote));
			}
		}
	}

	static void showTypePopup(ThreadList list) {
		View popupView = list.getLayoutInflater().inflate(LayoutIds.type_popup, null);
		// A new popup is built on every title tap. It is half the screen wide, and the adapter
		// receives typeId so it can mark the current type.
		list.popupWindow = new PopupWindow(popupView, list.screenWidth / 2, FrameLayout.LayoutParams.WRAP_CONTENT);
		list.typeListView = (ListView) popupView.findViewById(ViewIds.type_list);
		if (!list.threadTypes.isEmpty()) {
			ThreadTypeAdapter typeAdapter = new ThreadTypeAdapter(list, list.threadTypes, LayoutIds.type_item, list.typeId);
			list.typeListView.setAdapter(typeAdapter);
		}
		// The arrow points up while the popup is open, and TypePopupDismissListener turns it back
		// down.
		list.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.arrow_up, 0);
		list.popupWindow.setFocusable(true);
		list.popupWindow.setOutsideTouchable(true);
		list.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		list.typeListView.setOnItemClickListener(new TypeItemClickListener(list));
		list.popupWindow.setOnDismissListener(new TypePopupDismissListener(list));
		// The x offset centres the popup under the title. For example, on a 720px screen with a
		// 300px title, the popup is 360px wide and is offset 150 - 180 = -30px, which puts its
		// centre at the title's centre.
		list.popupWindow.showAsDropDown(list.titleText, list.titleText.getWidth() / 2 - list.screenWidth / 4, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		String filePath;
		File file;
		filePath = getFilesDir() + File.separator;
		file = new File(filePath);
		appContext.clearCache(file, System.currentTimeMillis());
	}

	@Override
	public void onResume() {
		super.onResume();
		a_2.b(this);
		// After the first load reply, a logged-in user gets a background news check on each
		// resume. Its reply arrives after this method returns, so any needsRefresh it sets is
		// acted on by the condition below at a later resume.
		if (!firstLoad && appContext.isLogin()) {
			final ResumeCallback callback = new ResumeCallback(this);
			new ResumeLoadThread(this, callback).start();
		}

		// Reloads page 1 as mode 2 when login state changed since it was last recorded: logged in
		// now with needsRefresh set and syncPending cleared, not logged in then but a uid is now
		// present, or logged in then with a different uid now. Operator precedence groups
		// this as (A && B && !C) || (D && E) || (F && G).
		if (appContext.isLogin() && needsRefresh && !syncPending || !unLogin && appContext.getLoginUid() > 0
				|| unLogin && enableHistory != appContext.getLoginUid()) {
			// Recording the current login state here keeps the same change from triggering a
			// second reload.
			needsRefresh = false;
			unLogin = appContext.isLogin();
			enableHistory = appContext.getLoginUid();
			loadThreads(1, loadHandler, 2);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		a_2.a(this);
	}


	/** Closes the thread list. */
	static class BackClickListener implements View.OnClickListener {
		private final ThreadList list;

		BackClickListener(ThreadList list) {
			this.list = list;
		}

		@Override
		public void onClick(View v) {
			list.finish();
		}
	}

	/** Opens the new-thread screen for this forum; a guest is asked to log in first. */
	static class PostClickListener implements View.OnClickListener {
		private final ThreadList list;

		PostClickListener(ThreadList list) {
			this.list = list;
		}

		@Override
		public void onClick(View v) {
			if (!list.appContext.isLogin()) {
				ActivityFinishListener.showLoginDialog(list);
				return;
			}
			Intent intent = new Intent(list, PostActivity.class);
			intent.putExtra("fid", list.forumId);
			intent.putExtra("typeid", list.typeId);
			list.startActivityForResult(intent, 0);
		}
	}

	static class SearchClickListener implements View.OnClickListener {
		private final ThreadList list;

		SearchClickListener(ThreadList list) {
			this.list = list;
		}

		@Override
		public void onClick(View v) {
			list.startActivity(new Intent(list, SearchActivity.class));
		}
	}

	/** Opens the thread tapped (the rows under the list's header). */
	static class ThreadItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final ThreadList list;

		ThreadItemClickListener(ThreadList list) {
			this.list = list;
		}

		@Override
		public void onItemClick(android.widget.AdapterView parent, View view, int position, long id) {
			int index = position - list.listView.getHeaderViewsCount();
			if (index >= 0 && index < list.posts.size()) {
				ActivityFinishListener.openThread(list, ((Post) list.posts.get(index)).getThreadId());
			}
		}
	}

	/** Pulling down reloads the first page; pulling up adds the next one. */
	static class PullRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {
		private final ThreadList list;

		PullRefreshListener(ThreadList list) {
			this.list = list;
		}

		@Override
		public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> view) {
			list.loadThreads(1, list.loadHandler, 2);
		}

		@Override
		public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> view) {
			list.loadThreads(1, list.loadHandler, 3);
		}
	}

	/**
	 * Loads a page of the forum for loadThreads: the page itself in modes 1 and 2, the one after
	 * the current page in mode 3 (pageNumber pages further).
	 */
	static class LoadThread extends Thread {
		private final ThreadList list;
		private final int remote;
		private final int pageNumber;
		private final Handler handler;

		LoadThread(ThreadList list, int remote, int pageNumber, Handler handler) {
			this.list = list;
			this.remote = remote;
			this.pageNumber = pageNumber;
			this.handler = handler;
		}

		@Override
		public void run() {
			android.os.Message msg = handler.obtainMessage();
			// arg1 carries pageNumber and arg2 the mode, so LoadHandler knows both how to apply
			// the result and how far currentPage moves.
			msg.arg1 = pageNumber;
			msg.arg2 = remote;
			// In mode 3, currentPage is read on this background thread at the moment it runs.
			int page = remote == 3 ? list.currentPage + pageNumber : pageNumber;
			try {
				msg.obj = list.appContext.getPostList(list.typeId, list.forumId, list.sortMode, list.filterMode,
						list.orderMode, page, true);
				// what is 1 with the PostList in obj on success, or -1 with the AppException in
				// obj on failure.
				msg.what = 1;
			} catch (com.duowan.bbs.AppException e) {
				msg.what = -1;
				msg.obj = e;
			}
			handler.sendMessage(msg);
		}
	}

	/** Shows a loaded page (applyLoadResult), or the error of a failed load. */
	static class LoadHandler extends Handler {
		private final ThreadList list;
		private final ListView listView;
		private final ThreadListAdapter adapter;

		LoadHandler(ThreadList list, ListView listView, ThreadListAdapter adapter) {
			this.list = list;
			this.listView = listView;
			this.adapter = adapter;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// The pull animation is ended for every reply, whether it succeeded or failed.
			list.pullListView.onRefreshComplete();
			if (msg.what == 1) {
				applyLoadResult(list, msg.arg1, msg.obj, msg.arg2);
				adapter.notifyDataSetChanged();
				list.postAdapter.notifyDataSetChanged();
				if (list.headerAdapter != null) {
					list.headerAdapter.notifyDataSetChanged();
				}
				// The empty view is shown whenever posts is empty after the reply.
				list.emptyContainer.setVisibility(list.posts.isEmpty() ? View.VISIBLE : View.GONE);
				// Only mode 1 jumps back to the top; modes 2 and 3 keep the scroll position.
				if (msg.arg2 == 1) {
					listView.setSelection(0);
				}
			} else {
				// The failure branch undoes the loading screen that loadThreads showed in mode 1.
				list.loadingLayout.setVisibility(View.GONE);
				list.contentLayout.setVisibility(View.VISIBLE);
				list.emptyContainer.setVisibility(list.posts.isEmpty() ? View.VISIBLE : View.GONE);
				((com.duowan.bbs.AppException) msg.obj).showError(list);
			}
			// This runs after every reply, so the first failure also counts as the first load for
			// onResume.
			clearFirstLoad(list);
		}
	}

	/** Turns the pictures in the list on (always) or off (never), then shows the new state. */
	static class NetworkToggleClickListener implements View.OnClickListener {
		private final ThreadList list;

		NetworkToggleClickListener(ThreadList list) {
			this.list = list;
		}

		@Override
		public void onClick(View v) {
			// The toggle flips: from on it stores "none", and from off it stores "always".
			// refreshNetworkState then reads the new setting back to redraw the toggle, and the
			// rows are redrawn afterwards.
			list.appContext.setSummaryMode(list.wifiOnly ? "none" : "always");
			list.refreshNetworkState();
			list.threadListAdapter.notifyDataSetChanged();
		}
	}

	/** Lists the forum's threads in another order or filter and loads them from the first page. */
	static class OrderClickListener implements View.OnClickListener {
		private final ThreadList list;
		private final int sortMode;
		private final int filterMode;
		private final int orderMode;

		OrderClickListener(ThreadList list, int sortMode, int filterMode, int orderMode) {
			this.list = list;
			this.sortMode = sortMode;
			this.filterMode = filterMode;
			this.orderMode = orderMode;
		}

		@Override
		public void onClick(View v) {
			// The modes are stored on the activity so that later pull-to-refresh and resume loads
			// use them too. typeId is left unchanged.
			list.sortMode = sortMode;
			list.filterMode = filterMode;
			list.orderMode = orderMode;
			// The click comes from the side menu, so toggling it closes the menu before the
			// reload.
			list.slidingMenu.toggle();
			list.loadThreads(1, list.loadHandler, 1);
		}
	}

	/** Newest threads first (by the time they were posted). */
	static class ViewCountClickListener extends OrderClickListener {
		ViewCountClickListener(ThreadList list) {
			super(list, 0, 0, 2);
		}
	}

	/** Threads with the latest replies first, as the forum lists them. */
	static class LastPostClickListener extends OrderClickListener {
		LastPostClickListener(ThreadList list) {
			super(list, 0, 0, 0);
		}
	}

	/** The threads the editors recommend. */
	static class RatingClickListener extends OrderClickListener {
		RatingClickListener(ThreadList list) {
			super(list, 1, 0, 0);
		}
	}

	/** The forum's digest threads. */
	static class TopicClickListener extends OrderClickListener {
		TopicClickListener(ThreadList list) {
			super(list, 0, 1, 0);
		}
	}

	static class LoginClickListener implements View.OnClickListener {
		private final ThreadList list;

		LoginClickListener(ThreadList list) {
			this.list = list;
		}

		@Override
		public void onClick(View v) {
			ActivityFinishListener.showLoginDialog(list);
		}
	}

	/** Opens a screen of the user's own, from the side menu. */
	static class OpenClickListener implements View.OnClickListener {
		private final ThreadList list;
		private final Class screen;

		OpenClickListener(ThreadList list, Class screen) {
			this.list = list;
			this.screen = screen;
		}

		@Override
		public void onClick(View v) {
			// The screen is started with no extras and no result request.
			list.startActivity(new Intent(list, screen));
		}
	}

	static class UserPanelClickListener extends OpenClickListener {
		UserPanelClickListener(ThreadList list) {
			super(list, MyInfoActivity.class);
		}
	}

	static class ModeratorClickListener extends OpenClickListener {
		ModeratorClickListener(ThreadList list) {
			super(list, MyFavorite.class);
		}
	}

	static class HistoryClickListener extends OpenClickListener {
		HistoryClickListener(ThreadList list) {
			super(list, ViewHistoryActivity.class);
		}
	}

	static class MenuItemClickListener extends OpenClickListener {
		MenuItemClickListener(ThreadList list) {
			super(list, MoreActivity.class);
		}
	}

	/** Opens the sticky thread tapped in the side menu (the rows under its header). */
	static class HeaderItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final ThreadList list;

		HeaderItemClickListener(ThreadList list) {
			this.list = list;
		}

		@Override
		public void onItemClick(android.widget.AdapterView parent, View view, int position, long id) {
			// The side-menu list carries the menu header added in onCreate, so row positions are
			// shifted by the header count.
			int index = position - list.headerListView.getHeaderViewsCount();
			if (index >= 0 && index < list.stickyPosts.size()) {
				ActivityFinishListener.openThread(list, ((Post) list.stickyPosts.get(index)).getThreadId());
			}
		}
	}

	/** Offers the forum's subforums and opens the one chosen. */
	static class BookmarkClickListener implements View.OnClickListener {
		private final ThreadList list;

		BookmarkClickListener(ThreadList list) {
			this.list = list;
		}

		@Override
		public void onClick(View v) {
			final List forums = list.bookmarks;
			// The names are built in the same order as bookmarks, so the dialog's which index maps
			// straight back to the chosen Forum.
			String[] names = new String[forums.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = ((com.duowan.bbs.bean.Forum) forums.get(i)).getName();
			}
			new android.app.AlertDialog.Builder(list).setTitle("子版块")
					.setItems(names, new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(android.content.DialogInterface dialog, int which) {
							// Each choice starts a new ThreadList on top of this one.
							Intent intent = new Intent(list, ThreadList.class);
							intent.putExtra("fid", ((com.duowan.bbs.bean.Forum) forums.get(which)).getFid());
							list.startActivity(intent);
						}
					}).show();
		}
	}

	/** The password of a locked forum: kept for the forum's requests, then the forum loads again. */
	static class SendClickListener implements View.OnClickListener {
		private final ThreadList list;

		SendClickListener(ThreadList list) {
			this.list = list;
		}

		@Override
		public void onClick(View v) {
			String password = list.replyInput.getText().toString().trim();
			// The input is trimmed first, and an empty password only shows a message, with nothing
			// saved.
			if (StringUtils.isEmpty(password)) {
				ActivityFinishListener.showMessage(list, "请输入版块密码");
				return;
			}
			// The password is stored under a key specific to this forum id.
			list.appContext.saveSetting("temp_forum_pw_" + list.forumId, password);
			// The keyboard is hidden before the password row is swapped back for the list.
			list.inputMethodManager.hideSoftInputFromWindow(list.replyInput.getWindowToken(), 0);
			list.sendLayout.setVisibility(View.GONE);
			list.pullListView.setVisibility(View.VISIBLE);
			list.loadThreads(1, list.loadHandler, 1);
		}
	}

	/** Follows the forum, so the user's prestige in it counts; the forum then loads again. */
	static class RefreshIconClickListener implements View.OnClickListener {
		private final ThreadList list;

		RefreshIconClickListener(ThreadList list) {
			this.list = list;
		}

		@Override
		public void onClick(View v) {
			// The reload in mode 2 runs only if the request did not throw; a failure shows the
			// error instead.
			new ActionThread(list, new Runnable() {
				@Override
				public void run() {
					list.loadThreads(1, list.loadHandler, 2);
				}
			}) {
				@Override
				void act() throws com.duowan.bbs.AppException {
					list.appContext.getStringResult(list.forumId);
				}
			}.start();
		}
	}

	/** Signs the user in to the forum for the day and tells the rank. */
	static class FavoriteIconClickListener implements View.OnClickListener {
		private final ThreadList list;
		private final PostList postList;

		FavoriteIconClickListener(ThreadList list, PostList postList) {
			this.list = list;
			this.postList = postList;
		}

		@Override
		public void onClick(View v) {
			// A one-element array carries the result from act on the background thread to the
			// Runnable on the main thread. It is written before runOnUiThread is called.
			final com.duowan.bbs.bean.Prestige[] signed = new com.duowan.bbs.bean.Prestige[1];
			new ActionThread(list, new Runnable() {
				@Override
				public void run() {
					// Three outcomes: success marks the icon done and makes it unclickable, a
					// login requirement opens the login dialog, and anything else shows a failure
					// message.
					if (signed[0].isUpgrade()) {
						list.favoriteIcon.setImageResource(DrawableIds.favorite_done);
						list.favoriteIcon.setClickable(false);
						ActivityFinishListener.showMessage(list, "签到成功，今日第" + signed[0].getSignRank() + "位");
					} else if (signed[0].isNeedLogin()) {
						ActivityFinishListener.showLoginDialog(list);
					} else {
						ActivityFinishListener.showMessage(list, "签到失败");
					}
				}
			}) {
				@Override
				void act() throws com.duowan.bbs.AppException {
					signed[0] = list.appContext.getPrestige(list.forumId);
				}
			}.start();
		}
	}

	/** Runs a request off the main thread, then done on it; a failed request shows its error. */
	abstract static class ActionThread extends Thread {
		private final ThreadList list;
		private final Runnable done;

		ActionThread(ThreadList list, Runnable done) {
			this.list = list;
			this.done = done;
		}

		abstract void act() throws com.duowan.bbs.AppException;

		@Override
		public void run() {
			// Only AppException is caught, and in that case done does not run.
			try {
				act();
				list.runOnUiThread(done);
			} catch (final com.duowan.bbs.AppException e) {
				list.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						e.showError(list);
					}
				});
			}
		}
	}

	static class TitleClickListener implements View.OnClickListener {
		private final ThreadList list;

		TitleClickListener(ThreadList list) {
			this.list = list;
		}

		@Override
		public void onClick(View v) {
			showTypePopup(list);
		}
	}

	/** Lets the level bar stand at its real width once it slid in. */
	static class ProgressAnimationListener implements android.view.animation.Animation.AnimationListener {
		private final ThreadList list;
		private final int width;

		ProgressAnimationListener(ThreadList list, int width, int remote) {
			this.list = list;
			this.width = width;
		}

		@Override
		public void onAnimationStart(android.view.animation.Animation animation) {
		}

		@Override
		public void onAnimationEnd(android.view.animation.Animation animation) {
			// The finished animation is detached, and the full toX width used during the slide is
			// replaced with the bar's real width x.
			list.progressView.clearAnimation();
			list.progressView.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.FILL_PARENT));
		}

		@Override
		public void onAnimationRepeat(android.view.animation.Animation animation) {
		}
	}

	/** Lists the threads of the type chosen in the title's popup, from the first page. */
	static class TypeItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final ThreadList list;

		TypeItemClickListener(ThreadList list) {
			this.list = list;
		}

		@Override
		public void onItemClick(android.widget.AdapterView parent, View view, int position, long id) {
			// The popup list has no header, so position indexes threadTypes directly. When the
			// server sends types, position 0 is the "all" entry with type id 0.
			ThreadType type = (ThreadType) list.threadTypes.get(position);
			list.typeId = type.getTypeId();
			// Dismissing the popup also fires TypePopupDismissListener, which turns the title
			// arrow back down.
			list.popupWindow.dismiss();
			list.loadThreads(1, list.loadHandler, 1);
		}
	}

	static class TypePopupDismissListener implements PopupWindow.OnDismissListener {
		private final ThreadList list;

		TypePopupDismissListener(ThreadList list) {
			this.list = list;
		}

		@Override
		public void onDismiss() {
			list.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.arrow_down, 0);
		}
	}

	/**
	 * Back on the screen, the user's new messages and notices are asked for; where there are any
	 * the forum is marked to load again (setNeedsRefresh).
	 */
	static class ResumeLoadThread extends Thread {
		private final ThreadList list;
		private final Handler callback;

		ResumeLoadThread(ThreadList list, Handler callback) {
			this.list = list;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				// Fetches page 1 with the current type, sort, filter and order, without touching
				// the shown list.
				PostList postList = list.appContext.getPostList(list.typeId, list.forumId, list.sortMode,
						list.filterMode, list.orderMode, 1, true);
				callback.obtainMessage(1, postList).sendToTarget();
			} catch (com.duowan.bbs.AppException e) {
				callback.obtainMessage(-1, e).sendToTarget();
			}
		}
	}

	static class ResumeCallback extends Handler {
		private final ThreadList list;

		ResumeCallback(ThreadList list) {
			this.list = list;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// syncPending is cleared by any reply, even a failure, so the needsRefresh check in
			// onResume can act from then on.
			clearSyncPending(list);
			if (msg.what != 1) {
				return;
			}
			PostList postList = (PostList) msg.obj;
			// Either count above zero marks the forum for reload at a later resume and switches
			// the post button to the new-notice icon.
			if (postList.getNewCount() > 0 || postList.getReplyCount() > 0) {
				setNeedsRefresh(list);
				list.postButton.setImageResource(DrawableIds.notice_new);
			}
		}
	}
}
