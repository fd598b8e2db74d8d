/*
 * Pull-to-refresh hook for the kept heroes' grid: a pull only calls the fragment's
 * reloadFavorites, and this listener never marks the refresh complete itself.
 */
package com.duowan.lolbox.hero;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the kept heroes' grid reads them again.
 */
class HeroCollectGridListener implements PullToRefreshBase.OnRefreshListener<GridView> {
    private final HeroCollectFragment fragment;

    HeroCollectGridListener(HeroCollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        fragment.reloadFavorites();
    }
}
