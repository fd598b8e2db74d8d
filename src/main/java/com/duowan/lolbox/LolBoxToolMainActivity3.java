/*
 * Drives the tools tab: a pull-to-refresh list whose header shows the followed player and whose
 * rows are tool items. Start-up runs initView, initData and initListener in that order, because
 * each step uses views or data the previous one set up. Player and news data are fetched through
 * NetworkTaskRunner with callbacks that receive this activity. EventBus2 receivers and greenrobot
 * onEventMainThread methods trigger reloads of the header or the tab items. The static and
 * package-level helpers convert server tab entries, drop or badge items by version, login and
 * unread state, and split items into primaryItems and moreItems.
 */
package com.duowan.lolbox;

import MDW.MainTabItem;
import MDW.NewsRsp;
import MDW.PlayerDetail;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.imbox.UserSession;
import com.duowan.imbox.db.ImDBManager;
import com.duowan.imbox.db.MessageDbManager;
import com.duowan.imbox.db.PublicRecentMessage;
import com.duowan.imbox.db.RecentMessage;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.message.ConversationType;
import com.duowan.imbox.model.LoginModel;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.kiwihelper.KiwiHelper;
import com.duowan.lolbox.adapter.ToolAdapter;
import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.lolbox.download.manager.DownloadManager;
import com.duowan.lolbox.entity.ToolItem;
import com.duowan.lolbox.event.MessagesChangeEvent;
import com.duowan.lolbox.event.RecentMessageReadEvent;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.protocolwrapper.GrabOrderRequest;
import com.duowan.lolbox.protocolwrapper.NewsRequest;
import com.duowan.lolbox.protocolwrapper.PlayerDetailRequest;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.utils.UrlUtils;
import com.duowan.lolbox.video.VideoEvents;
import com.duowan.lolbox.view.ActionMenu;
import com.duowan.lolbox.view.TitleView;
import com.duowan.mobile.core.AsyncRunner;
import com.duowan.mobile.core.EventBus2;
import com.duowan.mobile.core.EventReceiver;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LolBoxToolMainActivity3 extends BaseTabSubActivity implements View.OnClickListener, ActionMenu.OnMenuClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private TitleView titleView;
	private ActionMenu popupMenu;
	private ListView listView;
	PullToRefreshListView refreshListView;

	ToolAdapter toolAdapter;

	RelativeLayout unsetPlayerLayout;
	RelativeLayout setedPlayerLayout;

	// 设置了关注的layout
	ImageView avatarView;
	TextView playerLevelView;
	TextView playerNameView;
	TextView serverNameView;
	TextView gradingView;
	TextView goodView;
	TextView blockView;
	TextView zdlView;

	PreferenceService preferenceService = PreferenceService.getInstance();

	/**
	 * toolItems is cleared and refilled with six built-in entries in initData; primaryItems and
	 * moreItems are cleared and refilled on each splitTabItems call with non-empty input.
	 */
	public List<ToolItem> toolItems = new ArrayList<ToolItem>();
	ArrayList<ToolItem> primaryItems = new ArrayList<ToolItem>();
	ArrayList<ToolItem> moreItems = new ArrayList<ToolItem>();

	/**
	 * False from onCreate until onDestroy sets it, just before super.onDestroy().
	 */
	boolean destroyed = false;
	String playerName,serverName;
	NewsRsp newsRsp;
	
	/**
	 * Checked in onResume to force a network-only reload when the activity returns to the
	 * foreground.
	 */
	boolean needsRefresh = false;
	
	/**
	 * Registered against LolBoxAddFocusActivity in initListener: re-reads the saved server and
	 * player, switches the header between its two layouts, and when both names are set fetches
	 * details with CACHE_NET for PlayerDetailCallback.
	 */
	private EventReceiver focusListener = new EventReceiver() {
		@EventBus2.Subscribe(mode = 1)
		public void onFocusChange(){
			playerName = preferenceService.getPlayerName();
			serverName = preferenceService.getServerName();
			if(!TextUtils.isEmpty(serverName) && !TextUtils.isEmpty(playerName)){
				setedPlayerLayout.setVisibility(View.VISIBLE);
				unsetPlayerLayout.setVisibility(View.GONE);
				playerNameView.setText(playerName);
				PlayerDetailRequest playerDetailRequest = new PlayerDetailRequest(serverName,playerName);
				NetworkTaskRunner.execute(new PlayerDetailCallback(LolBoxToolMainActivity3.this, playerDetailRequest), CachePolicy.CACHE_NET, playerDetailRequest);
			}else{
				setedPlayerLayout.setVisibility(View.GONE);
				unsetPlayerLayout.setVisibility(View.VISIBLE);
			}
		}
	};
	/**
	 * Same steps as focusListener, but registered against LolBoxFocusPlayerDetailActivity, so
	 * changes made on either screen refresh this header.
	 */
	private EventReceiver focusDetailListener = new EventReceiver() {
		@EventBus2.Subscribe(mode = 1)
		public void onFocusChange(){
			playerName = preferenceService.getPlayerName();
			serverName = preferenceService.getServerName();
			if(!TextUtils.isEmpty(serverName) && !TextUtils.isEmpty(playerName)){
				setedPlayerLayout.setVisibility(View.VISIBLE);
				unsetPlayerLayout.setVisibility(View.GONE);
				playerNameView.setText(playerName);
				PlayerDetailRequest playerDetailRequest = new PlayerDetailRequest(serverName,playerName);
				NetworkTaskRunner.execute(new PlayerDetailCallback(LolBoxToolMainActivity3.this, playerDetailRequest), CachePolicy.CACHE_NET, playerDetailRequest);
			}else{
				setedPlayerLayout.setVisibility(View.GONE);
				unsetPlayerLayout.setVisibility(View.VISIBLE);
			}
		}
	};

	// converts the server's tab entries into tool items
	static List<ToolItem> toToolItems(List<MainTabItem> mainTabItems) {
		List<ToolItem> result = new ArrayList<ToolItem>();
		// Null or empty input yields an empty list, never null.
		if (mainTabItems != null && mainTabItems.size() != 0) {
			for (MainTabItem tabItem : mainTabItems) {
				ToolItem item = new ToolItem();
				item.setRequirement(tabItem.sRequirement);
				item.setDesc(tabItem.sDesc);
				item.setIconUrl(tabItem.sIconUrl);
				item.setMarkType(tabItem.iMarkType);
				item.setMarkValue(tabItem.sMarkValue);
				item.setMarkVer(tabItem.iMarkVer);
				// The flag is inverted: an iShowInTab of 0 marks the item for the tab grid, and
				// any other value sends it toward the "more" list.
				item.setShowInTab(tabItem.iShowInTab == 0);
				item.setItemName(tabItem.sItemName);
				item.setTitle(tabItem.sTitle);
				item.setUrl(tabItem.sUrl);
				result.add(item);
			}
		}
		return result;
	}

	static void showPlayerDetail(LolBoxToolMainActivity3 activity, PlayerDetail detail) {
		// Skips the update when the detail is missing, lacks a name or server, or the activity is
		// finishing.
		if (detail != null && !TextUtils.isEmpty(detail.sPlayerName) && !TextUtils.isEmpty(detail.sServerName)
				&& !activity.isFinishing()) {
			activity.playerNameView.setText(detail.sPlayerName);
			activity.serverNameView.setText(detail.sServerName);
			activity.gradingView.setText(detail.sTierDesc);
			// Numbers are concatenated with "" because TextView.setText(int) would treat an int as
			// a string resource id.
			activity.goodView.setText("" + detail.iGood);
			activity.blockView.setText("" + detail.iBlock);
			activity.zdlView.setText("" + detail.iZDL);
			activity.playerLevelView.setText("" + detail.iLevel);
			ImageLoader.getInstance().displayImage(detail.sIconUrl, activity.avatarView);
		}
	}

	// splits the items into the tab grid (at most 9 cells, the last one a "more" cell when needed) and the rest
	static void splitTabItems(LolBoxToolMainActivity3 activity, List<ToolItem> items) {
		// Null or empty input leaves both lists untouched.
		int index = 0;
		if (items != null && items.size() != 0) {
			int shownCount = 0;
			boolean hasMore = false;
			for (ToolItem item : items) {
				if (item.isShowInTab()) {
					shownCount++;
					continue;
				}
				hasMore = true;
			}
			// More than 9 flagged items cannot all fit, so the overflow cell is needed even if
			// every item is flagged.
			if (shownCount > 9) {
				hasMore = true;
			}
			// Reserves the ninth cell for the overflow entry. Example: 12 items, 10 flagged:
			// shownCount 10, hasMore true, so shownCount becomes 8; indexes 0-7 go to
			// primaryItems, 8-11 to moreItems, and the "more" cell makes 9.
			if (hasMore && shownCount + 1 > 9) {
				shownCount = 8;
			}
			activity.primaryItems.clear();
			activity.moreItems.clear();
			int size = items.size();
			// The split is by position, not by each item's flag: the first shownCount items go to
			// primaryItems. Example: 7 items with 6 flagged gives 6 primary, the seventh in
			// moreItems, plus the "more" cell.
			for (; index < size; index++) {
				if (index < shownCount) {
					activity.primaryItems.add(items.get(index));
				} else {
					activity.moreItems.add(items.get(index));
				}
			}
			if (hasMore) {
				ToolItem moreItem = new ToolItem();
				moreItem.setItemName("main_tab_more");
				moreItem.setIconRid(R.drawable.tool_menu_more);
				moreItem.setTitle("更多");
				moreItem.setMoreTab(true);
				activity.primaryItems.add(moreItem);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up views, and initView must run before
		// initData, which fills the list and the header.
		setContentView(R.layout.tool_main3);
		initView();
		initData();
		initListener();
		destroyed = false;
		// Runs after initListener has registered videoDownListener on VideoEvents.
		VideoEvents.init();
	}

	@Override
	protected void onDestroy() {
		// Unregisters every receiver registered in initListener, so none fires into a destroyed
		// activity.
		EventBus2.unregister(focusListener);
		EventBus2.unregister(focusDetailListener);
		EventBus.getDefault().unregister(this);
		EventBus2.unregister(videoDownListener);
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public final void initView() {
		titleView = (TitleView) findViewById(R.id.title_tv);
		popupMenu = ActionMenu.newBuilder().addItem(R.drawable.box_icon_menu_add_focus, R.string.lolbox_add_faverate).
				addItem(R.drawable.box_icon_menu_history_focus, R.string.lolbox_faverate_history).
				addItem(R.drawable.box_icon_menu_refresh, "刷新").
				build(this, this);

		refreshListView = (PullToRefreshListView) findViewById(R.id.tool_main_ptr_lv);
		listView = refreshListView.getRefreshableView();

		View headerView = null;
		
		// Inflated with listView as parent but not attached, so the list's layout params apply. It
		// is added as a header before initData calls setAdapter, which older Android versions
		// require.
		headerView = LayoutInflater.from(this).inflate(R.layout.too_tab_header_layout3, listView, false);
		unsetPlayerLayout = (RelativeLayout) headerView.findViewById(R.id.unset_player_rl);
		
		setedPlayerLayout = (RelativeLayout) headerView.findViewById(R.id.seted_player_rl);
		avatarView = (ImageView) headerView.findViewById(R.id.avatar_iv);
		playerLevelView = (TextView) headerView.findViewById(R.id.player_level_tv);
		playerNameView = (TextView)headerView.findViewById(R.id.player_name_tv);
		serverNameView = (TextView)headerView.findViewById(R.id.server_name_tv);
		gradingView = (TextView)headerView.findViewById(R.id.grading_tv);
		goodView = (TextView)headerView.findViewById(R.id.ding_tv);
		blockView = (TextView)headerView.findViewById(R.id.cai_tv);
		zdlView = (TextView)headerView.findViewById(R.id.zdl_tv);

		listView.addHeaderView(headerView);
	}

	@Override
	public final void initData() {
		titleView.setTitle("工具");
		titleView.addLeftView(R.drawable.lolbox_search_btn_unpressed, this);
		titleView.addRightView(R.drawable.box_icon_more, this);
		
		// Built-in entries replace any previous content, so calling this again does not duplicate
		// them.
		toolItems.clear();
		List<ToolItem> tempTool = new ArrayList<ToolItem>();
		ToolItem heroItem = new ToolItem();
		heroItem.setItemName("hero");
		heroItem.setIconRid(R.drawable.tool_menu_hero);
		heroItem.setTitle("英雄");
		heroItem.setUrl("http://static.example/unsupport.php" + "?lolboxAction=toHeroMainCategory");
		tempTool.add(heroItem);
		
		ToolItem videoItem = new ToolItem();
		videoItem.setItemName("video");
		videoItem.setIconRid(R.drawable.tool_menu_video);
		videoItem.setTitle("视频");
		videoItem.setUrl("http://static.example/unsupport.php" + "?lolboxAction=toVideoMainCategory");
		tempTool.add(videoItem);
		
		ToolItem shakeItem = new ToolItem();
		shakeItem.setItemName("shake");
		shakeItem.setIconRid(R.drawable.tool_menu_shake);
		shakeItem.setTitle("摇一摇");
		shakeItem.setUrl("http://static.example/unsupport.php" + "?lolboxAction=toAgainstShake");
		tempTool.add(shakeItem);
		
		ToolItem baikeItem = new ToolItem();
		baikeItem.setItemName("baike");
		baikeItem.setIconRid(R.drawable.tool_menu_baike);
		baikeItem.setTitle("游戏百科");
		baikeItem.setUrl("http://static.example/unsupport.php" + "?lolboxAction=toGameBaiKe");
		tempTool.add(baikeItem);
		
		ToolItem newsItem = new ToolItem();
		newsItem.setItemName("news");
		newsItem.setIconRid(R.drawable.tool_menu_news2);
		newsItem.setTitle("新闻");
		newsItem.setUrl("http://static.example/unsupport.php" + "?lolboxAction=toBoxPushNews");
		tempTool.add(newsItem);
		
		ToolItem recommendItem = new ToolItem();
		recommendItem.setItemName("recommend");
		recommendItem.setIconRid(R.drawable.tool_menu_more_app);
		recommendItem.setTitle("应用推荐");
		recommendItem.setUrl("http://static.example/unsupport.php" + "?lolboxAction=toMoreApp");
		tempTool.add(recommendItem);
		
		toolItems.addAll(tempTool);
		
		toolAdapter = new ToolAdapter(this);
		listView.setAdapter(toolAdapter); 
		// loadMainTabs runs asynchronously, so tab items may arrive after or before the player
		// data that loadData requests.
		loadMainTabs();
		loadData(CachePolicy.CACHE_NET);
	}

	@Override
	public final void initListener() {
		refreshListView.setOnRefreshListener(this);
		EventBus2.register(LolBoxAddFocusActivity.class, focusListener);
		// Each listener is tied to the activity class whose events it handles; both do the same
		// header refresh.
		EventBus2.register(LolBoxFocusPlayerDetailActivity.class, focusDetailListener);
		EventBus.getDefault().register(this);
		EventBus2.register(VideoEvents.class, videoDownListener);
		
		KiwiHelper.execute(new KiwiTask(this));
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Forces ONLY_NET so cached data is skipped.
		if(needsRefresh)
			loadData(CachePolicy.ONLY_NET);
	}
	
	private void loadData(CachePolicy policy){
		serverName = preferenceService.getServerName();
		playerName = preferenceService.getPlayerName();
		// Shows the followed-player layout only when both names are saved; otherwise the prompt
		// layout is shown.
		if(!TextUtils.isEmpty(serverName) && !TextUtils.isEmpty(playerName)){
			setedPlayerLayout.setVisibility(View.VISIBLE);
			unsetPlayerLayout.setVisibility(View.GONE);
			playerNameView.setText(playerName);
		}else{
			setedPlayerLayout.setVisibility(View.GONE);
			unsetPlayerLayout.setVisibility(View.VISIBLE);
		}
		// The player request is built even when the names are empty; all three requests go out in
		// one batch under the given policy and report to ToolDataCallback.
		final PlayerDetailRequest playerDetailRequest = new PlayerDetailRequest(serverName,playerName);
		final GrabOrderRequest grabOrderRequest = new GrabOrderRequest();
		final NewsRequest newsRequest = new NewsRequest();
		NetworkTaskRunner.execute(new ToolDataCallback(this, playerDetailRequest, grabOrderRequest, newsRequest), policy, playerDetailRequest, grabOrderRequest, newsRequest);
	}

	@Override
	public void onClick(View view) {
		if (view == titleView.getLeftView()) {
			com.umeng.analytics.b_2.a(LolBoxToolMainActivity3.this, "playerSearch");
			IntentRouter.openSearch(LolBoxToolMainActivity3.this);
		} else if (view == titleView.getRightView()) {
			popupMenu.show(titleView.getRightView());
		}else{
        	// Header clicks are dispatched by view id; seted_player_rl and player_detail_rl both
        	// open the detail screen.
        	switch(view.getId()){
        	case R.id.seted_player_rl:
      			openPlayerDetail();
        		break;
        	case R.id.unset_player_rl:
        		addFocus();
        		break;
        	case R.id.player_detail_rl:
        		openPlayerDetail();
        		break;
        	}
		}
	}

	@Override
	public void onClick(ActionMenu actionMenu, int pos) {
		// Positions follow the order of addItem calls in initView: 0 add focus, 1 focus history, 2
		// refresh.
		switch (pos) {
		case 0:
			addFocus();
			break;
		case 1: {
			Intent targetIntent = new Intent(getApplication(), LolBoxPlayerFocusHistoryActivity.class);
			targetIntent.putExtra("from", "Focus");
			// Request code 1 is shared with addFocus.
			startActivityForResult(targetIntent, 1);
			break;
		}
		case 2: {
			loadData(CachePolicy.ONLY_NET);
			break;
		}
		}
	}
	
	private void addFocus(){
		Intent intent = new Intent(getApplication(), LolBoxAddFocusActivity.class);
		intent.putExtra("from", "Focus");
		startActivityForResult(intent, 1);
	}
	
	private void openPlayerDetail(){
		// Does nothing unless both names are loaded; the delayed task runs 1000 ms after the
		// detail screen is opened.
		if(!TextUtils.isEmpty(playerName) && !TextUtils.isEmpty(serverName)){
			IntentRouter.openPlayerDetail(LolBoxToolMainActivity3.this, serverName, playerName);
			TaskExecutor.getInstance().postDelayed(new PlayerDetailDelayedTask(this), 1000L);
		}
	}
	
	final void loadMainTabs() {
		AsyncRunner.execute(new MainTabLoadTask(this));
	}
	
	final List<ToolItem> filterTabItems(List<ToolItem> secondaryItems) {
		// Stays 0 if the package lookup fails, so any item with an appv requirement above 0 is
		// then dropped.
		int appVer = 0;
		try {
			appVer = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		int osVer = android.os.Build.VERSION.SDK_INT;
		// called only for its side effects
		ModelManager.getInstance();
		// login is 1 only when a user id is present; items with login=1 require it.
		int login = UserSession.getYyuid() > 0 ? 1 : 0; 
		List<ToolItem> result = new ArrayList<ToolItem>();
		if (secondaryItems == null || secondaryItems.size() == 0)
			return result;
		for (ToolItem item : secondaryItems) {
			try {
				// Requirement is a query-style string, e.g. "osv=21&appv=300&login=1"; on SDK 19
				// this item is skipped by the osv check.
				Map<String, String> queryMap = parseQuery(item.getRequirement());
				// version check
				if (queryMap.containsKey("osv")) {
					int osv = Integer.valueOf(queryMap.get("osv"));
					if (osVer < osv)
						continue;
				}
				if (queryMap.containsKey("appv")) {
					int appv = Integer.valueOf(queryMap.get("appv"));
					if (appVer < appv)
						continue;
				}
				if (queryMap.containsKey("login") && Integer.valueOf(queryMap.get("login")) == 1) {
					if (login != 1) {
						continue;
					}
				}
				if (TextUtils.isEmpty(item.getUrl()) || TextUtils.isEmpty(item.getItemName()))
					continue;
				// For mark types 1-3, a stored version at or above markVer means the user already
				// opened the item, so the mark is cleared to 0; type 1 items still showing get the
				// "新" label.
				if (item.getMarkType() == 1 || item.getMarkType() == 2
						|| item.getMarkType() == 3) {
					if (item.getMarkVer() <= preferenceService.getMainTabVersion(item.getItemName())) {
						item.setMarkType(0);
					}
					if (item.getMarkType() == 1) {
						item.setMarkValue("新");
					}
				}

				// skip box news items
				Map<String, String> urlQueryMap = UrlUtils.parseQuery(item.getUrl());
				// The lolboxAction query value becomes the item's action; toBoxNews items are
				// always dropped.
				if (urlQueryMap.containsKey("lolboxAction")) {
					item.setAction(urlQueryMap.get("lolboxAction"));
					if ("toBoxNews".equals(item.getAction())) {
						continue;
					}
				}

				// Unread badges are computed only for items not marked as new, so a "新" mark wins
				// over counts.
				if (item.getMarkType() != 1 && urlQueryMap.containsKey("lolboxAction")) {
					String action = urlQueryMap.get("lolboxAction");
					if ("toBoxPushNews".equals(action)) {
						// Box news unread count is read from the recent message with id 1; a
						// positive count sets mark type 2 with the count.
						RecentMessage recentMessage = MessageDbManager.getInstance().getRecentMessageDao().find(ConversationType.BOX_NEWS, 1L);
						if (recentMessage == null || recentMessage.getUnreadCount() <= 0) {
							item.setMarkType(0);
						} else {
							item.setMarkValue(recentMessage.getUnreadCount() + "");
							item.setMarkType(2);
						}
					} else if ("toPublicAccountMessages".equals(action)) {
						if (UserSession.getYyuid() <= 0) {
							continue;
						}
						// Public account list unread count is read from id 2 and shown as mark
						// type 3; logged-out users never see this item.
						RecentMessage recentMessage = MessageDbManager.getInstance().getRecentMessageDao().find(ConversationType.PUBLIC_ACCOUNT_LIST, 2L);
						if (recentMessage == null || recentMessage.getUnreadCount() <= 0) {
							item.setMarkType(0);
						} else {
							item.setMarkValue(recentMessage.getUnreadCount() + "");
							item.setMarkType(3);
						}
					} else if ("toPublicAccount".equals(action)) {
						String accountId = urlQueryMap.get("accoutId");
						if (UserSession.getYyuid() <= 0 || accountId == null) {
							continue;
						}
						// The accoutId value is parsed with Integer.valueOf; a value outside int
						// range or not numeric throws and the catch below drops the item.
						long accId = Integer.valueOf(accountId);
						PublicRecentMessage message = ImDBManager.getInstance().publicRecentMessageDao().loadUnique(accId);
						if (message == null || message.getUnreadCount() <= 0) {
							item.setMarkType(0);
						} else {
							item.setMarkValue(message.getUnreadCount() + "");
							item.setMarkType(2);
						}
					} else if ("toVideoMainCategory".equals(action)) {
						// With no download manager the video item is dropped; with new downloads
						// it gets mark type 3 with an empty value.
						if (DownloadManager.getInstance() == null) {
							continue;
						}
						if (DownloadManager.getInstance().hasNewDownloads()) {
							item.setMarkValue("");
							item.setMarkType(3);
						}else{
							item.setMarkType(0);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
			result.add(item);
		}
		return result;
	}

	/**
	 * Splits on & then =. Example: "a=b&flag&=x&c=d=e" gives a→b, flag→"", ""→x, c→d; empty pieces
	 * are skipped and later duplicate keys overwrite earlier ones.
	 */
	private static Map<String, String> parseQuery(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(query)) {
			String params1[] = query.split("[&]");
			String element[];
			for (String aParams : params1) {
				element = aParams.split("[=]");
				if (element.length > 1) {
					params.put(element[0], element[1]);
				} else if (!element[0].equals("")) {
					params.put(element[0], "");
				}
			}

		}
		return params;
	}


	@Override
	public final void onRefresh(final PullToRefreshBase<ListView> refreshView) {
		// Pull-to-refresh bypasses the cache with ONLY_NET.
		loadData(CachePolicy.ONLY_NET);
	}

	/**
	 * greenrobot EventBus delivers onEventMainThread methods on the UI thread; tabs reload on NONE
	 * or ONLINE because login decides which items survive filterTabItems.
	 */
	public void onEventMainThread(LoginStateEvent event) {
		if (event != null && event.getState() != null) {
			LoginModel.LoginState loginState = event.getState();
			if (loginState == LoginModel.LoginState.NONE || loginState == LoginModel.LoginState.ONLINE)
				loadMainTabs();
		}
	}

	public void onEventMainThread(RecentMessageReadEvent event) {
		ConversationType type = event.getType();
		// Only these conversation types affect tab badges, so other message events are ignored.
		if (type == ConversationType.BOX_NEWS || type == ConversationType.PUBLIC_ACCOUNT || type == ConversationType.PUBLIC_ACCOUNT_LIST)
			loadMainTabs();
	}

	public void onEventMainThread(MessagesChangeEvent event) {
		ConversationType type = event.getType();
		if (type == ConversationType.BOX_NEWS || type == ConversationType.PUBLIC_ACCOUNT || type == ConversationType.PUBLIC_ACCOUNT_LIST)
			loadMainTabs();
	}

	/**
	 * Field initializers all run at construction, before onCreate, so this receiver is non-null
	 * when initListener registers it despite being declared last.
	 */
	private EventReceiver videoDownListener = new EventReceiver() {
		@EventBus2.Subscribe(mode = 1)
		public void onVideoDownFinished(int event, DownEntity entity){
			loadMainTabs();
		}
	};
}
