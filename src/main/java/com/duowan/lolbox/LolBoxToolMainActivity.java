/*
 * Runs the tools tab: a header for the followed player, whose server and player names come from
 * PreferenceService, above a pull-to-refresh grid of tool entries. onCreate binds the views, seeds
 * six preset entries, attaches the grid adapter to visibleToolItems, registers the listener
 * objects on EventBus, and calls refreshPlayer. refreshPlayer sends a player-detail request and a
 * main-tab request to ToolMainCallback. The view and list fields are package-visible and take the
 * activity as an argument in the static helpers; the listener classes in this package write them
 * directly. Grid taps either route by URL or open the more screen with moreToolItems.
 */
package com.duowan.lolbox;

import MDW.MainTabItem;
import MDW.PlayerDetail;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.kiwihelper.KiwiHelper;
import com.duowan.lolbox.adapter.ToolGridAdapter;
import com.duowan.lolbox.db.DbManager;
import com.duowan.lolbox.db.RecentMsgDao;
import com.duowan.lolbox.db.entity.BoxRecentMsg;
import com.duowan.lolbox.download.manager.VideoDownloadManager;
import com.duowan.lolbox.entity.RecentItem;
import com.duowan.lolbox.entity.ToolItem;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.model.LoginListener;
import com.duowan.lolbox.model.LoginModel;
import com.duowan.lolbox.model.MessageModel;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetRequestExecutor;
import com.duowan.lolbox.protocolwrapper.MainTabRequest;
import com.duowan.lolbox.protocolwrapper.PlayerDetailRequest;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.LoginRouter;
import com.duowan.lolbox.utils.UrlParamUtil;
import com.duowan.lolbox.video.VideoDownloadService;
import com.duowan.lolbox.view.OnPopupMenuClickListener;
import com.duowan.lolbox.view.PopupMenu;
import com.duowan.lolbox.view.TitleView;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.ServiceListener;
import com.duowan.mobile.service.ServiceRegistry;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LolBoxToolMainActivity extends BaseTabSubActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnPopupMenuClickListener, PullToRefreshBase.OnRefreshListener {

    private TitleView titleView;

    /**
     * Placeholder shown when no player is followed. onClick handles this id by opening the
     * add-focus screen.
     */
    RelativeLayout emptyPlayerLayout;
    /**
     * Shown when both names are set. A tap opens player detail and posts a delayed refresh.
     */
    RelativeLayout playerLayout;
    ImageView playerIcon;
    TextView levelText;
    TextView playerNameText;
    TextView serverNameText;
    TextView tierText;
    TextView goodCountText;
    TextView blockCountText;
    TextView zdlText;

    private PopupMenu menuDialog;
    PullToRefreshGridView toolGrid;
    BaseAdapter toolAdapter;

    PreferenceService preferenceService;
    /**
     * Overwritten by refreshPlayer and by the two focus listeners each time the names are reread
     * from preferences.
     */
    String playerName;
    String serverName;
    /**
     * Filled in onCreate with the six preset tool entries.
     */
    List allToolItems = new ArrayList();
    /**
     * The grid adapter is built on this same list, so splitToolItems clears and refills it in
     * place instead of replacing it.
     */
    ArrayList visibleToolItems = new ArrayList();
    /**
     * Entries that do not fit in the grid. The whole list is passed as an extra when the more tile
     * is tapped.
     */
    ArrayList moreToolItems = new ArrayList();

    /**
     * Taken from getInstance when the instance is built, before onCreate runs. It stores per-item
     * badge versions read in filterItems and written in onItemClick.
     */
    private PreferenceService preferenceService2 = PreferenceService.getInstance();
    /**
     * Set true in onDestroy and false at the end of onCreate.
     */
    boolean destroyed = false;;

    /**
     * Converts server MainTabItems into ToolItems field by field; null or empty input gives an
     * empty list. iShowInTab is inverted: 0 marks the item as shown in the tab, and any other
     * value marks it as not shown.
     */
    static List toToolItems(List list) {
        List result = new ArrayList();
        if (list != null && list.size() != 0) {
            for (MainTabItem tabItem : (List<MainTabItem>) list) {
                ToolItem item = new ToolItem();
                item.setRequirement(tabItem.sRequirement);
                item.setDesc(tabItem.sDesc);
                item.setIconUrl(tabItem.sIconUrl);
                item.setMarkType(tabItem.iMarkType);
                item.setMarkValue(tabItem.sMarkValue);
                item.setMarkVer(tabItem.iMarkVer);
                item.setShowInTab(tabItem.iShowInTab == 0);
                item.setItemName(tabItem.sItemName);
                item.setTitle(tabItem.sTitle);
                item.setUrl(tabItem.sUrl);
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Fills the header from a PlayerDetail. It does nothing when detail is null, either name is
     * empty, or the activity is finishing, so the previous text stays. Numbers are concatenated
     * into strings because setText(int) would treat them as resource ids.
     */
    static void showPlayerDetail(LolBoxToolMainActivity activity, PlayerDetail detail) {
        if (detail != null && !TextUtils.isEmpty(detail.sPlayerName) && !TextUtils.isEmpty(detail.sServerName)
                && !activity.isFinishing()) {
            activity.playerNameText.setText(detail.sPlayerName);
            activity.serverNameText.setText(detail.sServerName);
            activity.tierText.setText(detail.sTierDesc);
            activity.goodCountText.setText("" + detail.iGood);
            activity.blockCountText.setText("" + detail.iBlock);
            activity.zdlText.setText("" + detail.iZDL);
            activity.levelText.setText("" + detail.iLevel);
            ImageLoader.getInstance().displayIcon(detail.sIconUrl, activity.playerIcon);
        }
    }

    // Fills the grid with the tab items; the rest goes behind a "more" item when the grid overflows.
    static void splitToolItems(LolBoxToolMainActivity activity, List list) {
        int index = 0;
        // A null or empty list returns without clearing, so visibleToolItems and moreToolItems
        // keep their old contents.
        if (list != null && list.size() != 0) {
            int tabCount = 0;
            boolean hasMore = false;
            // Only counts flags. The split below goes by position, so the first tabCount entries
            // go to the grid whatever their own flags are.
            for (ToolItem item : (List<ToolItem>) list) {
                if (item.isShowInTab()) {
                    tabCount++;
                    continue;
                }
                hasMore = true;
            }
            if (tabCount > 9) {
                hasMore = true;
            }
            // The grid holds at most nine tiles. When a more tile is needed and 9 or more items
            // are flagged, the count is cut to 8 so the tile can be the ninth. For example, 12
            // items with 10 flagged give 8 visible and 4 in more, plus the tile. 10 items with 8
            // flagged keep 8 visible and 2 in more, plus the tile. 9 items, all flagged, give 9
            // visible and no tile.
            if (hasMore && tabCount + 1 > 9) {
                tabCount = 8;
            }
            activity.visibleToolItems.clear();
            activity.moreToolItems.clear();
            int size = list.size();
            for (; index < size; index++) {
                if (index < tabCount) {
                    activity.visibleToolItems.add(list.get(index));
                } else {
                    activity.moreToolItems.add(list.get(index));
                }
            }
            // The more tile is created here, not taken from the list. onItemClick recognises it by
            // isMoreTab.
            if (hasMore) {
                ArrayList visibleItems = activity.visibleToolItems;
                ToolItem moreItem = new ToolItem();
                moreItem.setItemName("main_tab_more");
                moreItem.setIconRid(2130838449);
                moreItem.setTitle("更多");
                moreItem.setMoreTab(true);
                visibleItems.add(moreItem);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lolbox_tool_main);

        preferenceService = PreferenceService.getInstance();
        titleView = (TitleView) findViewById(R.id.titleTool);
        emptyPlayerLayout = (RelativeLayout) findViewById(R.id.rlLayoutEmpty_organization);
        playerLayout = (RelativeLayout) findViewById(R.id.rlLayout_organization);
        playerIcon = (ImageView) findViewById(R.id.ivIcon);
        levelText = (TextView) findViewById(R.id.level);
        playerNameText = (TextView) findViewById(R.id.tvPlayerName_organization);
        serverNameText = (TextView) findViewById(R.id.tvSeverName_organization);
        tierText = (TextView) findViewById(R.id.tier_text);
        goodCountText = (TextView) findViewById(R.id.getgood_count_text);
        blockCountText = (TextView) findViewById(R.id.block_count_text);
        zdlText = (TextView) findViewById(R.id.zdlText);
        toolGrid = (PullToRefreshGridView) findViewById(R.id.gvToolList);

        // Popup positions 0, 1 and 2 map to add focus, focus history and refresh in
        // onClick(PopupMenu, int).
        menuDialog = PopupMenu.create().addItem(R.drawable.menu_icon_addfollow, R.string.menu_addfollow)
                .addItem(R.drawable.menu_icon_playerhistory, R.string.menu_playerhistory)
                .addTextItem(R.drawable.menu_icon_likeshaziremark, "刷        新").bind(this, this);

        titleView.setTitle("工具");
        titleView.addLeftView(R.drawable.menu_icon_search, this);
        titleView.addRightView(R.drawable.menu_icon_more, this);

        allToolItems.clear();

        // presetItems aliases allToolItems, so the addAll below fills the field.
        List presetItems = allToolItems;
        List tmp_items = new ArrayList();

        ToolItem TEMP_heroItem = new ToolItem();
        TEMP_heroItem.setItemName("hero");
        TEMP_heroItem.setIconRid(R.drawable.tool_icon_herolibrary);
        TEMP_heroItem.setTitle("英雄");
        // Each preset URL carries a lolboxAction parameter. filterItems reads it to set the item
        // action and choose the badge source.
        TEMP_heroItem.setUrl("http://tools.example/unsupport.php?lolboxAction=" + "toHeroMainCategory");

        tmp_items.add(TEMP_heroItem);

        ToolItem TEMP_videoItem = new ToolItem();
        TEMP_videoItem.setItemName("video");
        TEMP_videoItem.setIconRid(R.drawable.tool_icon_lolboxvideo);
        TEMP_videoItem.setTitle("视频");
        TEMP_videoItem.setUrl("http://tools.example/unsupport.php?lolboxAction=" + "toVideoMainCategory");
        tmp_items.add(TEMP_videoItem);

        ToolItem TEMP_shakeItem = new ToolItem();
        TEMP_shakeItem.setItemName("shake");
        TEMP_shakeItem.setIconRid(R.drawable.tool_icon_shake);
        TEMP_shakeItem.setTitle("摇一摇");
        TEMP_shakeItem.setUrl("http://tools.example/unsupport.php?lolboxAction=" + "toAgainstShake");
        tmp_items.add(TEMP_shakeItem);

        ToolItem TEMP_baikeItem = new ToolItem();
        TEMP_baikeItem.setItemName("baike");
        TEMP_baikeItem.setIconRid(R.drawable.tool_icon_gamerbaonline);
        TEMP_baikeItem.setTitle("游戏百科");
        TEMP_baikeItem.setUrl("http://tools.example/unsupport.php?lolboxAction=" + "toGameBaiKe");
        tmp_items.add(TEMP_baikeItem);

        ToolItem TEMP_lolboxNewsItem = new ToolItem();
        TEMP_lolboxNewsItem.setItemName("news");
        TEMP_lolboxNewsItem.setIconRid(R.drawable.tool_icon_boxnews);
        TEMP_lolboxNewsItem.setTitle("盒子新闻");
        TEMP_lolboxNewsItem.setUrl("http://tools.example/unsupport.php?lolboxAction=" + "toBoxPushNews");
        tmp_items.add(TEMP_lolboxNewsItem);

        ToolItem TEMP_recommendItem = new ToolItem();
        TEMP_recommendItem.setItemName("recommend");
        TEMP_recommendItem.setIconRid(R.drawable.tool_icon_appmanager);
        TEMP_recommendItem.setTitle("应用推荐");
        TEMP_recommendItem.setUrl("http://tools.example/unsupport.php?lolboxAction=" + "toMoreApp");
        tmp_items.add(TEMP_recommendItem);
        presetItems.addAll(tmp_items);

        // visibleToolItems is still empty at this point; the grid shows nothing until
        // splitToolItems fills the list.
        toolAdapter = new ToolGridAdapter(this, visibleToolItems);
        toolGrid.setAdapter(toolAdapter);
        toolGrid.setOnItemClickListener(this);
        toolGrid.setOnRefreshListener(this);

        refreshBadges();

        // Each listener is keyed to the class whose messages it receives. All four are
        // unregistered in onDestroy, along with recentMessageListener.
        EventBus.register(LolBoxAddFocusActivity.class, addFocusListener);
        EventBus.register(LolBoxFocusPlayerDetailActivity.class, focusDetailListener);
        EventBus.register(MessageModel.class, messageChangeListener);
        EventBus.register(VideoDownloadService.class, videoDownListener);
        recentMessageListener.register();
        // Startup uses CACHE_NET, while pull-to-refresh and the popup refresh entry use ONLY_NET.
        refreshPlayer(CachePolicy.CACHE_NET);

        KiwiHelper.execute(new KiwiTask(this));

        destroyed = false;
        VideoDownloadService.init();
    }

    /**
     * Field initialisers run during construction, so these listeners already exist when onCreate
     * registers them. Each one holds a reference to this activity.
     */
    private ServiceListener addFocusListener = new AddFocusListener(this);
    private ServiceListener focusDetailListener = new FocusDetailListener(this);
    private ServiceListener messageChangeListener = new MessageChangeListener(this);
    private ServiceListener videoDownListener = new VideoDownListener(this);
    private LoginListener recentMessageListener = new RecentMessageListener(this);

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further messages from reaching listeners that
        // reference this activity.
        EventBus.unregister(addFocusListener);
        EventBus.unregister(focusDetailListener);
        EventBus.unregister(messageChangeListener);
        EventBus.unregister(videoDownListener);
        recentMessageListener.unregister();
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Rereads the names and toggles the header layouts, then sends the request pair every time.
     * This happens even when a name is empty, so the main-tab data is fetched either way and the
     * player request carries whatever names were read.
     */
    private void refreshPlayer(CachePolicy cachePolicy) {
        serverName = preferenceService.getServerName();
        playerName = preferenceService.getPlayerName();
        if (TextUtils.isEmpty(serverName) || TextUtils.isEmpty(playerName)) {
            playerLayout.setVisibility(View.GONE);
            emptyPlayerLayout.setVisibility(View.VISIBLE);
        } else {
            playerLayout.setVisibility(View.VISIBLE);
            emptyPlayerLayout.setVisibility(View.GONE);
            playerNameText.setText(playerName);
        }
        PlayerDetailRequest request = new PlayerDetailRequest(serverName, playerName);
        MainTabRequest response = new MainTabRequest();
        NetRequestExecutor.execute(new ToolMainCallback(this, request, response), cachePolicy, request, response);
    }

    @Override
    public void onClick(View v) {
        if (v == titleView.getLeftView()) {
            com.umeng.analytics.b_2.a(this, "playerSearch");
            LoginRouter.toPlayerSearch(this);
        } else if (v == titleView.getRightView()) {
            this.menuDialog.show(titleView.getRightView());
        } else {
            switch (v.getId()) {
            case R.id.rlLayoutEmpty_organization:
                this.openAddFocus();
                break;
            case R.id.rlLayout_organization:
                // Both names must be set. After routing to the detail screen, a DelayedRefreshTask
                // runs on blockCountText's handler after 1000 ms.
                if (!TextUtils.isEmpty(playerName) && !TextUtils.isEmpty(serverName)) {
                    LoginRouter.toPlayerDetail(this, serverName, playerName);
                    blockCountText.postDelayed(new DelayedRefreshTask(this), 1000);
                }
                break;
            }
        }
    }

    @Override
    public void onClick(PopupMenu dialog, int position) {
        switch (position) {
        case 0:
            openAddFocus();
            break;
        case 1:
            Intent intent = new Intent(getApplication(), LolBoxPlayerFocusHistoryActivity.class);
            intent.putExtra("from", "Focus");
            // Uses request code 1, the same code openAddFocus uses.
            this.startActivityForResult(intent, 1);
            break;
        case 2:
            refreshPlayer(CachePolicy.ONLY_NET);
            break;
        default:
            break;
        }
    }

    private void openAddFocus() {
        Intent intent = new Intent(getApplication(), LolBoxAddFocusActivity.class);
        intent.putExtra("from", "Focus");
        this.startActivityForResult(intent, 1);
    }

    /**
     * Runs BadgeRefreshTask through ServiceRegistry. It is called from onCreate and from
     * MessageChangeListener and VideoDownListener.
     */
    final void refreshBadges() {
        ServiceRegistry.execute(new BadgeRefreshTask(this));
    }

    /**
     * Returns a new list of the items that pass their requirement string, and sets each kept
     * item's badge and action in place. The requirement keys are osv (minimum SDK_INT), appv
     * (minimum versionCode) and login=1 (needs yyuid > 0). Items with no URL or name are dropped.
     * Any exception, such as a non-numeric requirement value, drops only that item through the
     * catch.
     */
    final List filterItems(List srclist) {
        PackageInfo info = null;
        int versionCode = 0;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, versionCode stays 0, so any appv above 0 hides the
            // item.
            versionCode = 0;
        }
        int sdk_ver = android.os.Build.VERSION.SDK_INT;
        AccountManager.getInstance();
        // The login state is read once for the whole loop.
        boolean loged = LoginModel.getCurrentUser().yyuid > 0L;

        List result = new ArrayList();

        if (srclist == null || srclist.size() == 0)
            return result;

        for (Iterator iterator = srclist.iterator(); iterator.hasNext();) {
            ToolItem item = (ToolItem) iterator.next();
            try {
                Map reqMap = parseRequirement(item.getRequirement());

                // For example, the requirement "osv=14&login=1" hides the item below API 14 or
                // when no user is signed in.
                if (reqMap.containsKey("osv") && sdk_ver < Integer.valueOf((String) reqMap.get("osv"))) {
                    continue;
                }

                if (reqMap.containsKey("appv") && versionCode < Integer.valueOf((String) reqMap.get("appv"))) {
                    continue;
                }

                if (reqMap.containsKey("login")) {
                    boolean need_login = Integer.valueOf((String) reqMap.get("login")) == 1 ? true : false;
                    if (need_login && !loged)
                        continue;
                }

                if (TextUtils.isEmpty(item.getUrl()) || TextUtils.isEmpty(item.getItemName()))
                    continue;

                // Mark types 1 to 3 are cleared when the version stored for this item name is at
                // least markVer; onItemClick stores markVer on tap. With markVer 3, a stored value
                // of 3 clears the mark and 2 keeps it. A surviving type 1 shows 新.
                if ((item.getMarkType() == 1)
                        || (item.getMarkType() == 2)
                        || (item.getMarkType() == 3)) {
                    if (item.getMarkVer() <= preferenceService2.getMainTabVersion(item.getItemName())) {
                        item.setMarkType(0);
                    }
                    if (item.getMarkType() == 1) {
                        item.setMarkValue("新");
                    }
                }
                Map urlParams = UrlParamUtil.parse(item.getUrl());
                if (urlParams.containsKey("lolboxAction"))
                    item.setAction((String) urlParams.get("lolboxAction"));
                // A kept type-1 mark takes priority over unread counts. Items without lolboxAction
                // keep the mark set above. Otherwise the action picks the badge source, and
                // unmatched actions keep their mark unchanged.
                if (item.getMarkType() == 1) {
                } else if (!urlParams.containsKey("lolboxAction")) {
                } else {
                    RecentMsgDao recentDao = DbManager.getInstance().getRecentDao();
                    String action = (String) urlParams.get("lolboxAction");
                    // Shows the box-news unread count from the recent-message store as type 2, or
                    // clears the badge when the count is zero or there is no record.
                    if ("toBoxPushNews".equals(action)) {
                        RecentItem item2 = recentDao.getBoxNewsItem();
                        if (item2 != null && item2.getUnreadCount() > 0) {
                            item.setMarkValue("" + item2.getUnreadCount());
                            item.setMarkType(2);
                        } else {
                            item.setMarkType(0);
                        }
                    } else if ("toPublicAccountMessages".equals(action)) {
                        RecentItem item2 = null;
                        AccountManager.getInstance();
                        long uid = LoginModel.getCurrentUser().yyuid;
                        // Without a signed-in user the item is dropped from the result entirely,
                        // not just left without a badge.
                        if (uid <= 0)
                            continue;
                        item2 = recentDao.getPublicAccountMessagesItem(uid);
                        if (item2 != null && item2.getUnreadCount() > 0) {
                            item.setMarkValue("" + item2.getUnreadCount());
                            item.setMarkType(3);
                        } else {
                            item.setMarkType(0);
                        }
                    } else if ("toPublicAccount".equals(action)) {
                        AccountManager.getInstance();
                        long uid = LoginModel.getCurrentUser().yyuid;
                        String accoutId = (String) urlParams.get("accoutId");
                        if (uid <= 0 || accoutId == null)
                            continue;
                        RecentItem item2 = null;
                        // accoutId must be numeric. Otherwise Integer.valueOf throws and the catch
                        // drops the item.
                        List items = recentDao.getPublicAccountMsgs(uid, Integer.valueOf(accoutId));
                        if (items != null && items.size() != 0) {
                            // Only the first returned message is converted to read the unread
                            // count.
                            item2 = RecentMsgDao.toRecentItem((BoxRecentMsg) items.get(0));
                        }
                        if (item2 != null && item2.getUnreadCount() > 0) {
                            item.setMarkValue("" + item2.getUnreadCount());
                            item.setMarkType(2);
                        } else {
                            item.setMarkType(0);
                        }
                    } else if ("toVideoMainCategory".equals(action)) {
                        // The item is dropped if the download manager is unavailable. A newly
                        // finished download shows type 3 with empty text.
                        if (VideoDownloadManager.getInstance() == null)
                            continue;
                        if (VideoDownloadManager.getInstance().hasNewFinished()) {
                            item.setMarkValue("");
                            item.setMarkType(3);
                        } else {
                            item.setMarkType(0);
                        }
                    }
                }
                result.add(item);
            } catch (Exception e) {
                continue;
            }
        }
        return result;
    }

    /**
     * Splits "k=v&k2=v2" into a map. Extra "=" parts after the value are ignored, empty segments
     * are skipped, and a bare key maps to "". For example, "osv=14&login" gives osv→"14" and
     * login→"". filterItems then throws on Integer.valueOf("") for login and drops the item.
     */
    private static Map parseRequirement(String filter) {
        Map reqParamMap = new HashMap();
        if (TextUtils.isEmpty(filter))
            return reqParamMap;
        for (String param : filter.split("[&]")) {
            String splitParam[] = param.split("[=]");
            if (splitParam.length > 1) {
                reqParamMap.put(splitParam[0], splitParam[1]);
            } else {
                if (!splitParam[0].equals(""))
                    reqParamMap.put(splitParam[0], "");
            }
        }
        return reqParamMap;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            ToolItem item = (ToolItem) parent.getItemAtPosition(position);
            if (item != null) {
                com.umeng.analytics.b_2.a(this, "tool_itemclick_" + item.getItemName());
                if (item.isMoreTab()) {
                    Intent intent = new Intent(this, LolboxToolMainMoreActivity.class);
                    intent.putExtra("tool_main_more", moreToolItems);
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(item.getUrl()) && !TextUtils.isEmpty(item.getItemName())) {
                    // Storing markVer makes the next filterItems pass clear mark types 1 to 3 for
                    // this name. The badge views are hidden immediately.
                    preferenceService2.setMainTabVersion(item.getItemName(), item.getMarkVer());
                    item.setMarkValue("");
                    view.findViewById(R.id.bage_point).setVisibility(View.GONE);
                    view.findViewById(R.id.bage).setVisibility(View.GONE);
                    if ("toPublicAccount".equals(item.getAction())) {
                        Map urlParams = null;
                        urlParams = UrlParamUtil.parse(item.getUrl());
                        RecentItem recentItem = new RecentItem();
                        recentItem.setIcon(item.getIconUrl());
                        recentItem.setTitle(item.getTitle());
                        // accoutId from the URL becomes the conversation's yyuid2. A missing or
                        // non-numeric value throws and lands in the catch.
                        recentItem.setYyuid2(Integer.valueOf((String) urlParams.get("accoutId")));
                        LoginRouter.openConversation(this, recentItem);
                    } else {
                        if ("toVideoMainCategory".equals(item.getAction()) && VideoDownloadManager.getInstance() != null) {
                            // Clearing the flag makes the next filterItems pass drop the video
                            // badge.
                            VideoDownloadManager.getInstance().setHasNewFinished(false);
                        }
                        // When route returns false, the user sees the item title followed by 跳转失败.
                        if (!LoginRouter.route(this, item.getUrl())) {
                            Toast.makeText(this, item.getTitle() + " 跳转失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(this, item.getTitle() + " 跳转失败", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "跳转失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onRefresh(PullToRefreshBase arg0) {
        // Pull-to-refresh bypasses the cache.
        refreshPlayer(CachePolicy.ONLY_NET);
    }
}
