/*
 * Runs the tool tab: a pull-to-refresh list whose header holds the focused player's card, three
 * function buttons, a news carousel and shortcut rows, followed by home page items. Data flows
 * from loadData through NetworkTaskRunner into HomePageLoadCallback, which fills the header and
 * the list; a first page replaces the list, and later pages, requested with the per-type state the
 * last network response left in pageLoadState, are appended. The focused player comes from stored
 * preferences and is reloaded when either focus screen posts an event and again shortly after the
 * detail screen opens. The destroyed flag, set in onDestroy, stops late callbacks and delayed
 * tasks from touching views.
 */
package com.duowan.lolbox;

import MDW.ERankType;
import MDW.HomePageItemInfo;
import MDW.HomePageListBatchRsp;
import MDW.PlayerDetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxRoundedImageView;
import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.imbox.UserSession;
import com.duowan.imbox.db.MessageDbManager;
import com.duowan.imbox.db.RecentMessage;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.message.ConversationType;
import com.duowan.imbox.model.LoginModel;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.lolbox.adapter.BoxHomeNewAdapter;
import com.duowan.lolbox.adapter.HomeNewsItemPagerAdapter;
import com.duowan.fanhe.event.MainTabClickOnCheackedEvent;
import com.duowan.lolbox.event.MessagesChangeEvent;
import com.duowan.lolbox.event.RecentMessageReadEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.HezRankReporter;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.pagerview.CirclePageIndicator;
import com.duowan.lolbox.protocolwrapper.HomePageRequest;
import com.duowan.lolbox.protocolwrapper.PlayerDetailRequest;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.widget.CarouselViewPager2;
import com.duowan.mobile.event.EventBus2;
import com.duowan.mobile.event.EventReceiver;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * "工具"主界面
 *
 */
public class BoxHomeActivity extends BaseTabSubActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	PullToRefreshListView homeListView;
    LinearLayout unsetPlayerLayout;
    RelativeLayout setPlayerLayout;
    BoxRoundedImageView playerIconView;
    TextView playerLevelTv;
    TextView playerNameTv;
    TextView serverNameTv;
    TextView gradingTv;
    TextView zdlTv;
    TextView likeTv;
    TextView dislikeTv;
    private LinearLayout shakeLayout;
    CarouselViewPager2 newsCarousel;
    HomeNewsItemPagerAdapter newsPagerAdapter;
    private CirclePageIndicator newsCarouselIndicator;
    private RelativeLayout newsLayout;
    private RelativeLayout suggestNewsLayout;
    private ImageView suggestNewsDot;
    BoxHomeAdapter homeAdapter;
    /**
     * Per-type paging state from the latest network response, null until one arrives; an entry
     * whose value is null or -2 has no more pages, and any other value means a pull-up sends the
     * whole map back as the next iteration.
     */
    Map<Integer, Long> pageLoadState;

    PreferenceService preferenceService;
    /**
     * Copies of the stored server and player names, read in initData and in the focus listeners;
     * loadData, the click handler and the delayed reload all use these copies.
     */
    String playerName, serverName;

    /**
     * Set in onDestroy; the load callbacks and the delayed reload check it before touching views.
     */
    boolean destroyed;

    /**
     * Prefix of the URLs stored as the default button and shortcut tags; an action name is
     * appended, e.g. prefix + "toBoxNews" for the news row.
     */
    private final String unsupportUrlPrefix = "http://static.example/unsupport.php?lolboxAction=";

    /**
     * Three button slots with matching dividers at the same index; initData and showFunButtons
     * loop over funButtons.length and index both arrays with it.
     */
    Button[] funButtons = new Button[3];
    View[] funDividers = new View[3];

    public BoxHomeActivity() {
        super();
        // Fetched at construction so it is ready before onCreate's initData reads the stored
        // player.
        preferenceService = PreferenceService.getInstance();
        destroyed = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_home_activity);
        // the layout's bar names the home tab; this one is the tool tab
        ((BoxActionBar) findViewById(R.id.home_action_bar)).setTitle(R.string.main_tab_tool);
        // initView must run first: initListener and initData both use the header views it looks
        // up.
        initView();
        initListener();
        initData();
        destroyed = false;
    }

    @Override
    protected void onDestroy() {
        // All three subscriptions made in initListener are undone here, and destroyed is set
        // before super so pending callbacks bail out.
        EventBus2.unregister(addFocusListener);
        EventBus2.unregister(playerDetailFocusListener);
        EventBus.getDefault().unregister(this);
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Registered under LolBoxAddFocusActivity.class: rereads the stored names, switches the header
     * between the prompt and the card, and reloads the detail with CACHE_NET when both names are
     * set.
     */
    private EventReceiver addFocusListener = new EventReceiver() {
        @EventBus2.Subscribe(priority = 1)
        public void onFocusChange() {
            serverName = preferenceService.getServerName();
            playerName = preferenceService.getPlayerName();
            if (TextUtils.isEmpty(serverName) || TextUtils.isEmpty(playerName)) {
                setPlayerLayout.setVisibility(View.GONE);
                unsetPlayerLayout.setVisibility(View.VISIBLE);
            } else {
                setPlayerLayout.setVisibility(View.VISIBLE);
                unsetPlayerLayout.setVisibility(View.GONE);
                playerNameTv.setText(playerName);
                PlayerDetailRequest req = new PlayerDetailRequest(serverName, playerName);
                NetworkTaskRunner.run(new PlayerDetailLoadCallback(BoxHomeActivity.this, req), CachePolicy.CACHE_NET, req);
            }
        }
    };

    /**
     * Same handling as addFocusListener, registered under LolBoxFocusPlayerDetailActivity.class so
     * changes made on that screen also refresh the card.
     */
    private EventReceiver playerDetailFocusListener = new EventReceiver() {
        @EventBus2.Subscribe(priority = 1)
        public void onFocusChange() {
            serverName = preferenceService.getServerName();
            playerName = preferenceService.getPlayerName();
            if (TextUtils.isEmpty(serverName) || TextUtils.isEmpty(playerName)) {
                setPlayerLayout.setVisibility(View.GONE);
                unsetPlayerLayout.setVisibility(View.VISIBLE);
            } else {
                setPlayerLayout.setVisibility(View.VISIBLE);
                unsetPlayerLayout.setVisibility(View.GONE);
                playerNameTv.setText(playerName);
                PlayerDetailRequest req = new PlayerDetailRequest(serverName, playerName);
                NetworkTaskRunner.run(new PlayerDetailLoadCallback(BoxHomeActivity.this, req), CachePolicy.CACHE_NET, req);
            }
        }
    };

    /**
     * 显示玩家详细信息
     */
    void showPlayerDetail(PlayerDetail detail) {
        // Needs a detail with both names; a null or partial result leaves the card unchanged.
        // Numbers are joined to an empty string so setText gets text, e.g. level 30 shows as "30"
        // instead of being taken as a resource id.
        if (detail != null && !TextUtils.isEmpty(detail.sPlayerName) && !TextUtils.isEmpty(detail.sServerName)) {
            playerNameTv.setText(detail.sPlayerName);
            serverNameTv.setText(detail.sServerName);
            gradingTv.setText(detail.sTierDesc);
            likeTv.setText("" + detail.iGood);
            dislikeTv.setText("" + detail.iBlock);
            zdlTv.setText("" + detail.iZDL);
            playerLevelTv.setText("" + detail.iLevel);
            ImageLoader.getInstance().displayImage(detail.sIconUrl, playerIconView);
        }
    }

    /**
     * 按服务端下发的条目刷新功能按钮，多余的按钮隐藏
     */
    void showFunButtons(ArrayList list) {
        // A null or empty list keeps the current buttons. With two items, slots 0 and 1 show the
        // names and keep the item as tag, while slot 2 and its divider are hidden; items past the
        // third are ignored.
        if (list != null && list.size() != 0) {
            int size = list.size();
            for (int i = 0; i < funButtons.length; i++) {
                if (i < size) {
                    funDividers[i].setVisibility(View.VISIBLE);
                    funButtons[i].setVisibility(View.VISIBLE);
                    funButtons[i].setText(((HomePageItemInfo) list.get(i)).sName);
                    funButtons[i].setTag(list.get(i));
                } else {
                    funDividers[i].setVisibility(View.GONE);
                    funButtons[i].setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public final void initView() {
        homeListView = (PullToRefreshListView) findViewById(R.id.home_ptr_lv);

        // Inflated without a parent and added as a list header; every header widget below is
        // looked up in this view, not in the activity.
        View listHeadView = LayoutInflater.from(this).inflate(R.layout.box_home_list_header, null);
        homeListView.getRefreshableView().addHeaderView(listHeadView);
        unsetPlayerLayout = (LinearLayout) listHeadView.findViewById(R.id.unset_player_ll);
        setPlayerLayout = (RelativeLayout) listHeadView.findViewById(R.id.seted_player_rl);
        playerIconView = (BoxRoundedImageView) listHeadView.findViewById(R.id.player_icon_iv);
        playerLevelTv = (TextView) listHeadView.findViewById(R.id.player_level_tv);
        playerNameTv = (TextView) listHeadView.findViewById(R.id.player_name_tv);
        serverNameTv = (TextView) listHeadView.findViewById(R.id.server_name_tv);
        gradingTv = (TextView) listHeadView.findViewById(R.id.grading_tv);
        zdlTv = (TextView) listHeadView.findViewById(R.id.zdl_tv);
        likeTv = (TextView) listHeadView.findViewById(R.id.ding_tv);
        dislikeTv = (TextView) listHeadView.findViewById(R.id.cai_tv);
        shakeLayout = (LinearLayout) listHeadView.findViewById(R.id.shake_ll);

        funButtons[0] = (Button) listHeadView.findViewById(R.id.fun1_btn);
        funButtons[1] = (Button) listHeadView.findViewById(R.id.fun2_btn);
        funButtons[2] = (Button) listHeadView.findViewById(R.id.fun3_btn);

        funDividers[0] = listHeadView.findViewById(R.id.fun_line1_v);
        funDividers[1] = listHeadView.findViewById(R.id.fun_line2_v);
        funDividers[2] = listHeadView.findViewById(R.id.fun_line3_v);

        newsCarousel = (CarouselViewPager2) listHeadView.findViewById(R.id.news_carousel);
        newsCarouselIndicator = (CirclePageIndicator) listHeadView.findViewById(R.id.news_carousel_indicator);

        newsLayout = (RelativeLayout) listHeadView.findViewById(R.id.news_rl);
        suggestNewsLayout = (RelativeLayout) listHeadView.findViewById(R.id.suggest_news_rl);
        suggestNewsDot = (ImageView) listHeadView.findViewById(R.id.suggest_news_red_dot_iv);
    }

    @Override
    public final void initData() {
        // The adapter starts with an empty list and is filled only through HomePageLoadCallback.
        homeAdapter = new BoxHomeAdapter(this);
        homeListView.a(homeAdapter);
        newsPagerAdapter = new HomeNewsItemPagerAdapter(this);
        newsCarousel.setOffscreenPageLimit(2);
        newsCarousel.setAdapter(newsPagerAdapter);
        newsCarouselIndicator.setViewPager(newsCarousel);

        serverName = preferenceService.getServerName();
        playerName = preferenceService.getPlayerName();
        // Without both names the setup prompt shows; with both, only the name is filled now and
        // the rest of the card arrives with the first load.
        if (TextUtils.isEmpty(serverName) || TextUtils.isEmpty(playerName)) {
            setPlayerLayout.setVisibility(View.GONE);
            unsetPlayerLayout.setVisibility(View.VISIBLE);
        } else {
            setPlayerLayout.setVisibility(View.VISIBLE);
            unsetPlayerLayout.setVisibility(View.GONE);
            playerNameTv.setText(playerName);
        }

        // Default labels and action URLs for the three buttons, kept until a first page with a
        // non-empty function list replaces them; both arrays need at least funButtons.length
        // entries.
        String[] funTabName = new String[] { "英雄数据", "游戏百科", "排行榜" };
        String[] funTabAction = new String[] { "toHeroMainCategory", "toGameBaiKe", "toRankList" };
        for (int i = 0; i < funButtons.length; i++) {
            funButtons[i].setVisibility(View.VISIBLE);
            funButtons[i].setText(funTabName[i]);
            funButtons[i].setTag(unsupportUrlPrefix + funTabAction[i]);
            funButtons[i].setOnClickListener(this);
            funDividers[i].setVisibility(View.VISIBLE);
        }
        newsLayout.setTag(unsupportUrlPrefix + "toBoxNews");
        suggestNewsLayout.setTag(unsupportUrlPrefix + "toBoxPushNews");
        shakeLayout.setTag(unsupportUrlPrefix + "toAgainstShake");

        // First load with CACHE_NET and no iteration, so each response is handled as a first page:
        // list replaced, buttons and carousel filled.
        loadData(CachePolicy.CACHE_NET, null);
    }

    @Override
    public final void initListener() {
        homeListView.a((PullToRefreshBase.OnRefreshListener2<ListView>) this);
        homeListView.setOnItemClickListener(this);

        unsetPlayerLayout.setOnClickListener(this);
        setPlayerLayout.setOnClickListener(this);
        shakeLayout.setOnClickListener(this);
        newsLayout.setOnClickListener(this);
        suggestNewsLayout.setOnClickListener(this);

        // The two focus subscriptions are keyed by the focus screens' classes.
        EventBus2.register(LolBoxAddFocusActivity.class, addFocusListener);
        EventBus2.register(LolBoxFocusPlayerDetailActivity.class, playerDetailFocusListener);
        EventBus.getDefault().register(this);
    }

    /**
     * When the event names the tool tab, the list jumps back to its first row.
     */
    public void onEventMainThread(MainTabClickOnCheackedEvent event) {
        if ("tab_tool".equals(event.getMainTab())) {
            if (homeListView != null) {
                homeListView.getRefreshableView().setSelection(0);
            }
        }
    }

    /**
     * Sends the home page request, plus a player detail request only when both names are stored,
     * in one NetworkTaskRunner call. A null iteration asks for the first page; passing
     * pageLoadState asks for the next one.
     */
    private void loadData(CachePolicy policy, Map<Integer, Long> iteration) {
        PlayerDetailRequest playerDetailReq = null;
        if (!TextUtils.isEmpty(playerName) && !TextUtils.isEmpty(serverName)) {
            playerDetailReq = new PlayerDetailRequest(serverName, playerName);
        }

        final HomePageRequest homePageReq = new HomePageRequest(iteration);
        final PlayerDetailRequest finalPlayerDetailReq = playerDetailReq;
        final Map<Integer, Long> finalIteration = iteration;
        NetworkTaskRunner.run(new HomePageLoadCallback(this,finalPlayerDetailReq,homePageReq,finalIteration), policy, playerDetailReq, homePageReq);
    }

    /**
     * 刷新运营推送的未读消息提示
     */
    final void refreshSuggestDot() {
        // Shows the dot only for a logged-in user whose BOX_NEWS conversation with id 1 has unread
        // messages; no record or a logged-out session hides it.
        if (UserSession.isLogin()) {
            RecentMessage suggestMessage = MessageDbManager.getInstance().getRecentMessageDao().getRecentMessage(ConversationType.BOX_NEWS, 1L);
            if (suggestMessage != null && suggestMessage.getUnreadCount() > 0) {
                suggestNewsDot.setVisibility(View.VISIBLE);
            } else {
                suggestNewsDot.setVisibility(View.GONE);
            }
        } else {
            suggestNewsDot.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(LoginStateEvent event) {
        if (event != null && event.getState() != null) {
            LoginModel.LoginState state = event.getState();
            // Signing in or out changes whose messages count, so the dot is recomputed; other
            // login states are ignored.
            if (state == LoginModel.LoginState.NONE || state == LoginModel.LoginState.ONLINE) {
                refreshSuggestDot();
            }
        }
    }

    public void onEventMainThread(RecentMessageReadEvent event) {
        // Reading messages can change the unread count; only BOX_NEWS reads recompute the dot.
        if (event.getType() == ConversationType.BOX_NEWS)
            refreshSuggestDot();
    }

    public void onEventMainThread(MessagesChangeEvent event) {
        // Changes to messages of other conversation types leave the dot alone.
        if (event.getType() == ConversationType.BOX_NEWS)
            refreshSuggestDot();
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down skips the cache and sends no iteration, so the list is replaced and the
        // buttons and carousel refreshed.
        loadData(CachePolicy.ONLY_NET, null);
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-up needs state from a network response. Example: {1=-2, 2=35} still has an open
        // entry, so the map is sent to load more; {1=-2, 2=null} counts as finished and only a
        // toast shows.
        if (pageLoadState != null) {
            boolean loadFinished = true;
            for (Integer key : pageLoadState.keySet()) {
                Long loadingId = pageLoadState.get(key);
                if (loadingId != null && loadingId != -2) {
                    loadFinished = false;
                    break;
                }
            }
            if (loadFinished) {
                ToastUtil.show(R.string.box_base_no_more_page_hint);
                // The pull indicator is closed 50 ms later from the list's message queue rather
                // than inside this listener call.
                homeListView.postDelayed(new NoMorePageRunnable(this),50);
                return;
            }
        } else {
            // With no network state yet there is nothing to page from, so the pull-up is only
            // closed.
            homeListView.postDelayed(new NoPageStateRunnable(this),50);
            return;
        }

        loadData(CachePolicy.ONLY_NET, pageLoadState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.unset_player_ll:
            // The prompt row opens the add-focus screen; its changes come back through
            // addFocusListener.
            Intent intent = new Intent(this, LolBoxAddFocusActivity.class);
            intent.putExtra("from", "Focus");
            startActivity(intent);
            break;
        case R.id.seted_player_rl:
            MobclickAgent.onEvent(BoxHomeActivity.this, "home_tool_player_detail_click");
            if (TextUtils.isEmpty(playerName) || TextUtils.isEmpty(serverName))
                break;

            // After the detail screen opens, a task posted for 1000 ms later reloads the card from
            // the network.
            IntentRouter.openPlayerDetail(this, serverName, playerName);
            TaskExecutor.getHandler().postDelayed(new PlayerDetailDelayRunnable(this), 1000);
            break;
        case R.id.shake_ll:
            MobclickAgent.onEvent(BoxHomeActivity.this, "home_tool_shake_click");
            if (view.getTag() instanceof String)
                IntentRouter.openUrl(this, (String) view.getTag());
            break;
        case R.id.fun1_btn:
        case R.id.fun2_btn:
        case R.id.fun3_btn:
            // Only tags set by showFunButtons are items; the item's URL is opened, the click is
            // reported with the item's type, and an analytics event named after the button is
            // logged.
            if (view.getTag() instanceof HomePageItemInfo) {
                HomePageItemInfo info = (HomePageItemInfo) view.getTag();
                IntentRouter.openUrl(this, info.sContentUrl);
                //点击排行上报
                HezRankReporter.reportRank(UserSession.getUid(), info.sContentUrl, ERankType.RANK_TYPE_HOMEPAGE, info.iItemType);
                MobclickAgent.onEvent(BoxHomeActivity.this, "home_tool_fun_click_" + info.sName);
            }
            break;
        case R.id.news_rl:
            MobclickAgent.onEvent(BoxHomeActivity.this, "home_news_all_click");
            if (view.getTag() instanceof String)
                IntentRouter.openUrl(this, (String) view.getTag());
            break;
        case R.id.suggest_news_rl:
            MobclickAgent.onEvent(BoxHomeActivity.this, "home_news_suggest_click");
            // The dot is hidden right away, before the conversation's read state is updated.
            suggestNewsDot.setVisibility(View.GONE);
            if (view.getTag() instanceof String)
                IntentRouter.openUrl(this, (String) view.getTag());
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition accounts for header rows, so the position needs no offset; rows that
        // are not home page items are ignored.
        Object obj = parent.getItemAtPosition(position);
        if (obj instanceof HomePageItemInfo) {
            ActivityNavigationUtil.toDestinationByUrl(this, ((HomePageItemInfo) obj).sContentUrl);
        }
    }

    /**
     * The home list: the home page's items; a first page replaces the list, a later page is
     * appended.
     */
    static class BoxHomeAdapter extends BoxHomeNewAdapter {
        private final List<HomePageItemInfo> items;

        BoxHomeAdapter(Context context) {
            this(context, new ArrayList<HomePageItemInfo>());
        }

        /**
         * Keeps the list handed to the base adapter; setItems changes it and then notifies the
         * adapter.
         */
        private BoxHomeAdapter(Context context, List<HomePageItemInfo> items) {
            super(context, items);
            this.items = items;
        }

        void setItems(List<HomePageItemInfo> page, boolean append) {
            // append false clears first, so a first page replaces the list; a null page adds
            // nothing but still notifies, which empties the list on a first page.
            if (!append) {
                items.clear();
            }
            if (page != null) {
                items.addAll(page);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * One round (cache or network) of the home page, with the focused player's detail when it was
     * asked for. A null iteration is the first page: it also fills the buttons and the carousel.
     */
    static class HomePageLoadCallback implements ProtocolWrapperCallback {
        private final BoxHomeActivity activity;
        private final PlayerDetailRequest playerDetailReq;
        private final HomePageRequest homePageReq;
        private final Map<Integer, Long> iteration;

        HomePageLoadCallback(BoxHomeActivity activity, PlayerDetailRequest playerDetailReq,
                HomePageRequest homePageReq, Map<Integer, Long> iteration) {
            this.activity = activity;
            this.playerDetailReq = playerDetailReq;
            this.homePageReq = homePageReq;
            this.iteration = iteration;
        }

        @Override
        public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
            // A response after onDestroy is dropped. The pull indicator is closed before the
            // result code is checked, so it also closes on failure.
            if (activity.destroyed) {
                return;
            }
            activity.homeListView.onRefreshComplete();
            if (code != ResponseCode.SUCCESS) {
                return;
            }
            // The player result is read only when a detail request went out with this page.
            if (playerDetailReq != null) {
                activity.showPlayerDetail(playerDetailReq.getHandleResult(dataFrom));
            }
            HomePageListBatchRsp rsp = homePageReq.getHandleResult(dataFrom);
            if (rsp == null) {
                return;
            }
            // Only a first page refreshes the buttons and the carousel; later pages only add list
            // rows.
            if (iteration == null) {
                activity.showFunButtons(rsp.vFunctionSet);
                activity.newsPagerAdapter.setNews(rsp.tRsp);
            }
            // iteration != null is the append flag, so a next page is added after the rows already
            // shown.
            activity.homeAdapter.setItems(rsp.vMoreRecodSet, iteration != null);
            // Paging state is taken only from network data, so a cached first page never sets
            // pageLoadState, and a pull-up before the network answers only closes the indicator.
            if (dataFrom == DataFrom.NET) {
                activity.pageLoadState = rsp.mReqTypeSet;
            }
        }
    }

    /** Shows the focused player's detail once it arrives. */
    static class PlayerDetailLoadCallback implements ProtocolWrapperCallback {
        private final BoxHomeActivity activity;
        private final PlayerDetailRequest request;

        PlayerDetailLoadCallback(BoxHomeActivity activity, PlayerDetailRequest request) {
            this.activity = activity;
            this.request = request;
        }

        @Override
        public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
            // Responses after onDestroy or with a failure code are dropped.
            if (!activity.destroyed && code == ResponseCode.SUCCESS) {
                activity.showPlayerDetail(request.getHandleResult(dataFrom));
            }
        }
    }

    /** Closes the pull-up when there is no further page. */
    static class NoMorePageRunnable implements Runnable {
        final BoxHomeActivity activity;

        NoMorePageRunnable(BoxHomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.homeListView.onRefreshComplete();
        }
    }

    /** Closes the pull-up when no page was loaded yet. */
    static class NoPageStateRunnable extends NoMorePageRunnable {
        /**
         * Does the same as NoMorePageRunnable; the separate type marks the case where no paging
         * state exists yet.
         */
        NoPageStateRunnable(BoxHomeActivity activity) {
            super(activity);
        }
    }

    /** Reloads the focused player's detail from the network after its detail screen opened. */
    static class PlayerDetailDelayRunnable implements Runnable {
        private final BoxHomeActivity activity;

        PlayerDetailDelayRunnable(BoxHomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Skips when the activity is gone or the focus was cleared while the detail screen was
            // open.
            if (activity.destroyed || TextUtils.isEmpty(activity.serverName) || TextUtils.isEmpty(activity.playerName)) {
                return;
            }
            PlayerDetailRequest req = new PlayerDetailRequest(activity.serverName, activity.playerName);
            // ONLY_NET skips the cache so the card gets the server's current data.
            NetworkTaskRunner.run(new PlayerDetailLoadCallback(activity, req), CachePolicy.ONLY_NET, req);
        }
    }
}
