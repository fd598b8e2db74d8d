/*
 * Shows one player's game record in a single list: the player row first, then the recent games the
 * player object carries, then a load-more row. The player comes from the gamePlayer argument.
 * Tapping load-more fetches the player's recent games by zone pinyin and user id. It then rebuilds
 * the list as the player row plus that reply, without a load-more row. The request is tied to the
 * fragment's life through addSubscription.
 */
package com.duowan.fanhe.discover;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.duowan.evterex.discover.provider.LoadMore;
import com.duowan.evterex.discover.provider.LoadMoreViewProvider;
import com.duowan.fanhe.apiservice.DwApiService1;
import com.duowan.fanhe.apiservice.ResponseSubscriber;
import com.duowan.fanhe.base.BaseFragment;
import com.duowan.fanhe.discover.provider.GamePlayer;
import com.duowan.fanhe.discover.provider.GamePlayerViewProvider;
import com.duowan.fanhe.discover.provider.GameRecentResponse;
import com.duowan.fanhe.discover.provider.GameResult;
import com.duowan.fanhe.discover.provider.GameResultViewProvider;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The player's game record: the player's head (level, rank, win rate) over the recent games; the
 * load-more row at the end fetches the player's whole recent list.
 */
@EFragment(resName = "discover_fragment_game_history")
public class GameHistoryFragment extends BaseFragment implements LoadMoreViewProvider.OnLoadMoreListener {
    @ViewById
    RecyclerView recyclerView;
    @Bean
    DwApiService1 apiService;

    /**
     * The player shown; onLoadMore reads its zone and id, and puts it back as the first row.
     */
    GamePlayer gamePlayer;
    /**
     * Rows of three types, in this order: one GamePlayer, the GameResult items, one LoadMore at
     * the end.
     */
    private final ArrayList<Object> items = new ArrayList<>();
    /**
     * Kept as a field so setData can hand it the zone pinyin its rows need.
     */
    private final GameResultViewProvider gameResultProvider = new GameResultViewProvider();
    private MultiTypeAdapter adapter;

    @AfterViews
    void onAfterViews() {
        adapter = new MultiTypeAdapter(items);
        adapter.register(GamePlayer.class, new GamePlayerViewProvider());
        adapter.register(GameResult.class, gameResultProvider);
        adapter.register(LoadMore.class, new LoadMoreViewProvider(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // No arguments, or no gamePlayer entry in them, gives null and thus an empty list.
        setData(getArguments() == null ? null : (GamePlayer) getArguments().getSerializable("gamePlayer"));
    }

    /** A null player (not searched yet) empties the list. */
    void setData(GamePlayer gamePlayer) {
        this.gamePlayer = gamePlayer;
        items.clear();
        if (gamePlayer != null) {
            // Set before the rows are bound so each game row gets the player's zone; game_zone
            // must not be null here.
            gameResultProvider.setServerPinYin(gamePlayer.game_zone.pinyin);
            items.add(gamePlayer);
            if (gamePlayer.game_recent_list != null) {
                items.addAll(gamePlayer.game_recent_list);
            }
            // Appended even when the recent list is missing, so the full list can still be
            // fetched.
            items.add(new LoadMore());
        }
        adapter.notifyDataSetChanged();
    }

    /** Replaces the games shown with the player's recent list; the load-more row goes away. */
    @Override
    public void onLoadMore() {
        // setData(null) leaves no load-more row, so this guard covers a direct call with no
        // player.
        if (gamePlayer == null) {
            return;
        }
        Subscription s = apiService.getApi().getGameRecents(gamePlayer.game_zone.pinyin, gamePlayer.user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<GameRecentResponse>() {
                    @Override
                    public void onNext(GameRecentResponse response) {
                        // A full replace rather than an append: the games shown so far and the
                        // load-more row are dropped; e.g. player + 3 games + LoadMore becomes
                        // player + the reply's games.
                        items.clear();
                        items.add(gamePlayer);
                        if (response.game_list != null) {
                            items.addAll(response.game_list);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // rebinding hides the load-more row's spinner, so it can be tapped again
                        adapter.notifyDataSetChanged();
                    }
                });
        // BaseFragment's onDestroy cancels it, so onNext never touches the list of a destroyed
        // fragment.
        addSubscription(s);
    }
}
