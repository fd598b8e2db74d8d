/*
 * Discover screen that looks up a player by name and server, then shows that player's match
 * history and hero stats in two tabs. Playing on its own, it reads the player from preferences and
 * shows an action bar with a menu; when launcherGone is set it hides those parts and uses the
 * identity passed in as arguments. refreshTabLayout is the single entry point: with a player name
 * it rebuilds the two tab fragments, searches for the player and then loads the player's details.
 * With no name, or when the search finds nobody, it shows the no-player layout instead. Loaded
 * details are pushed into both tab fragments and to an optional listener.
 */
package com.duowan.fanhe.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.MenuItem;
import com.duowan.fanhe.R;
import com.duowan.fanhe.apiservice.DwApiService1;
import com.duowan.fanhe.apiservice.ResponseSubscriber;
import com.duowan.fanhe.base.BaseFragment;
import com.duowan.fanhe.base.PageActivity_;
import com.duowan.fanhe.discover.event.ChangeDefaultEvent;
import com.duowan.fanhe.discover.provider.DiscoverResponse;
import com.duowan.fanhe.discover.provider.GamePlayer;
import com.duowan.evterex.discover.provider.PlayerSearchResponse;
import com.duowan.fanhe.discover.view.MercySwipeRefreshLayout;
import com.duowan.fanhe.event.MainTabClickOnCheackedEvent;
import com.duowan.fanhe.util.ToastUtils;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolBoxPlayerFocusHistoryActivity;
import com.duowan.lolbox.bar.fragment.BoxBarEntranceFragment;
import com.duowan.lolbox.bar.fragment.BoxMomentMainFragment;
import com.duowan.lolbox.hero.HeroMainActivityNew;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(resName = "discover_fragment")
public class DiscoverFragment extends BaseFragment implements BoxActionBar.MenuFactory, BoxActionBar.OnMenuItemClickListener {
    @ViewById
    ViewPager viewPager;
    @ViewById
    TabLayout tabLayout;
    @ViewById
    BoxActionBar actionBar;
    @ViewById
    LinearLayout launcherLayout;
    @ViewById
    LinearLayout noPlayerLayout;
    @ViewById
    MercySwipeRefreshLayout refreshLayout;
    @ViewById
    View progressBar;
    @ViewById
    AppBarLayout appBarLayout;

    @Bean
    DwApiService1 apiService;

    /**
     * These arguments come from the fragment builder and are kept across recreation; the
     * preferences or a search result may later overwrite them.
     */
    @FragmentArg
    @InstanceState
    long playerId;
    @FragmentArg
    @InstanceState
    String serverName;
    @FragmentArg
    @InstanceState
    String serverFullName;
    @FragmentArg
    @InstanceState
    String serverPinYin;
    @FragmentArg
    @InstanceState
    String playerName;
    /**
     * True when the screen is embedded: the action bar, launcher and no-player layouts are hidden,
     * and default-player changes are ignored.
     */
    @FragmentArg
    @InstanceState
    boolean launcherGone;

    @InstanceState
    GamePlayer gamePlayer;

    private OnDataLoadedListener dataLoadedListener;

    /**
     * Titles for the two pager pages, in the same order as the fragments list: match history
     * first, then heroes.
     */
    private String tabs[] = {"战绩", "英雄"};

    DiscoverAdapter adapter;
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @AfterViews
    void onAfterViews() {
        // Only the standalone mode reads the player's identity from preferences and builds the
        // action bar menu; this fragment is both the menu's factory and its click listener.
        if (launcherGone) {
            actionBar.setVisibility(View.GONE);
            launcherLayout.setVisibility(View.GONE);
            noPlayerLayout.setVisibility(View.GONE);
        } else {
            serverName = PreferenceService.getInstance().getServerName();
            playerName = PreferenceService.getInstance().getPlayerName();
            playerId = PreferenceService.getInstance().getPlayerId();
            actionBar.removeLeftView();
            actionBar.setRightIcon(R.drawable.box_actionbar_more_icon);
            actionBar.setMenu(this, this);
            actionBar.setTitle("发现");
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshTabLayout();
            }
        });
        // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0), so a
        // downward swipe on a collapsed bar scrolls it instead of refreshing.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
        refreshTabLayout();
    }

    GameHistoryFragment gameFragment;
    HeroFragment heroFragment;

    /**
     * Creates the history fragment once and reuses it. A visible fragment gets the player directly
     * through setData; otherwise the player goes into its arguments under "gamePlayer", and a
     * refused setArguments call is only logged. Passing null, as refreshTabLayout does, leaves a
     * null player in those arguments.
     */
    public GameHistoryFragment getGameHistoryFragment(GamePlayer gamePlayer) {
        if (gameFragment == null) {
            gameFragment = GameHistoryFragment_.builder().build();
        }
        if (gameFragment.isVisible()) {
            gameFragment.setData(gamePlayer);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("gamePlayer", gamePlayer);
            try {
                gameFragment.setArguments(bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return gameFragment;
    }

    /**
     * Same reuse pattern as getGameHistoryFragment, with the champion list stored under "list".
     */
    public HeroFragment getHeroFragment(ArrayList<GamePlayer.ChampionPerformance> list) {
        if (heroFragment == null) {
            heroFragment = HeroFragment_.builder().build();
        }
        if (heroFragment.isVisible()) {
            heroFragment.setData(list);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", list);
            try {
                heroFragment.setArguments(bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return heroFragment;
    }

    void getData() {
        // Keeps only the part before the first space, so "Zone1 Extra" is sent as "Zone1"; the
        // trimmed name also replaces the field.
        if (!TextUtils.isEmpty(serverName) && serverName.contains(" ")) {
            serverName = serverName.split(" ")[0];
        }

        // The third argument is computed by PlayerSearchActivity.getSecret from the trimmed server
        // name and the player name.
        Subscription s = apiService.getApi().searchPlayer(playerName, serverName, PlayerSearchActivity.getSecret(serverName, playerName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<PlayerSearchResponse>() {
                    @Override
                    public void onNext(PlayerSearchResponse response) {
                        if (response.player_list != null && response.player_list.size() > 0) {
                            // The first match is taken; its id and zone pinyin are what
                            // getPlayerDetail needs for the second request.
                            gamePlayer = response.player_list.get(0);
                            playerId = gamePlayer.user_id;
                            serverPinYin = gamePlayer.game_zone.pinyin;
                            getPlayerDetail();
                        } else {
                            // With the name cleared, refreshTabLayout takes its no-player branch,
                            // so this does not loop back into getData.
                            serverName = null;
                            playerName = null;
                            refreshTabLayout();
                            ToastUtils.showToast("召唤师不存在");
                            refreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });

        addSubscription(s);
    }

    @Click
    void addPlayer() {
        PlayerSearchActivity_.intent(getContext()).start();
    }

    /**
     * Second request, keyed by the pinyin and id found by getData. Completion and error both stop
     * the refresh spinner and hide the progress bar.
     */
    public void getPlayerDetail() {
        Subscription s = apiService.getApi().getPlayer(serverPinYin, playerId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DiscoverResponse>() {
                    @Override
                    public void onCompleted() {
                        refreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        refreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(DiscoverResponse response) {
                        // An empty player list leaves both tabs with whatever data they already
                        // hold.
                        if (response.player_list != null && response.player_list.size() > 0) {
                            // This local shadows the gamePlayer field, which keeps the search
                            // result.
                            GamePlayer gamePlayer = response.player_list.get(0);
                            getGameHistoryFragment(gamePlayer);
                            getHeroFragment(gamePlayer.champion_performance_list);
                            if (dataLoadedListener != null) {
                                dataLoadedListener.onLoaded(gamePlayer);
                            }
                        }
                    }
                });

        addSubscription(s);
    }

    /**
     * Reloads the identity from a new PreferenceService and rebuilds the tabs; embedded screens
     * keep the identity they were given.
     */
    public void onEventMainThread(ChangeDefaultEvent event) {
        if (!launcherGone) {
            PreferenceService preferenceService = new PreferenceService(getContext());
            serverName = preferenceService.getServerName();
            playerName = preferenceService.getPlayerName();
            playerId = preferenceService.getPlayerId();
            refreshTabLayout();
        }
    }

    /**
     * With a name, both fragments are first reset with null data and the fragments list is rebuilt
     * before a new adapter reads it. The search then starts, and setupWithViewPager's true flag
     * keeps the tabs in step with later adapter changes. Without a name, loading indicators are
     * stopped and the no-player layout is shown.
     */
    private void refreshTabLayout() {
        if (!TextUtils.isEmpty(playerName)) {
            noPlayerLayout.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);

            fragments.clear();
            fragments.add(getGameHistoryFragment(null));
            fragments.add(getHeroFragment(null));
            getData();
            adapter = new DiscoverAdapter(getChildFragmentManager());
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager, true);
        } else {
            noPlayerLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void buildMenu(BoxActionBar actionBar, BoxActionBar.MenuBuilder builder) {
        // The ids 0 and 1 given here are the cases handled in onMenuItemClick.
        builder.add(0, R.mipmap.discover_icon_search_player, "搜索召唤师");
        builder.add(1, R.mipmap.discover_icon_collection, "收藏列表");
    }

    @Override
    public void onMenuItemClick(BoxActionBar actionBar, MenuItem item) {
        switch (item.id) {
            case 0:
                PlayerSearchActivity_.intent(getContext()).start();
                break;
            case 1:
                Intent intent = new Intent(getActivity(), LolBoxPlayerFocusHistoryActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Click
    void hero() {
        Intent intent = new Intent(getActivity(), HeroMainActivityNew.class);
        startActivity(intent);
    }

    @Click
    void moment() {
        // Opens the moment feed inside a generic page activity, portrait only, and records an
        // analytics event for the tap.
        PageActivity_.intent(this).fragmentClassName(BoxMomentMainFragment.class.getName())
                .title("动态").screenPortrait(true).start();
        MobclickAgent.onEvent(getActivity(), "10000_click_feed_in_discover_tab");
    }

    @Click
    void heBar() {
        PageActivity_.intent(this).fragmentClassName(BoxBarEntranceFragment.class.getName())
                .title("盒吧").screenPortrait(true).start();
    }

    @Click
    void h5game() {
        ActivityNavigationUtil.toWebView(getActivity(), LolBoxApplication.H5_GAME, "玩游戏");
    }

    /**
     * Pages come straight from the fragments list, and titles from tabs by the same position, so
     * the two must stay the same length.
     */
    class DiscoverAdapter extends FixedFragmentStatePagerAdapter {
        public DiscoverAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }
    }

    /**
     * Only one listener is kept; setting another replaces it. It is called after each successful
     * detail load.
     */
    public void setOnDataLoadedListener(OnDataLoadedListener dataLoadedListener) {
        this.dataLoadedListener = dataLoadedListener;
    }

    public interface OnDataLoadedListener {
        void onLoaded(GamePlayer gamePlayer);
    }

    public void onEventMainThread(MainTabClickOnCheackedEvent event) {
        // Tapping main tab "3" again expands the app bar with animation, which also re-enables
        // pull-to-refresh through the offset listener.
        if (event != null && "3".equals(event.getMainTab())) {
            appBarLayout.setExpanded(true, true);
        }
    }
}
