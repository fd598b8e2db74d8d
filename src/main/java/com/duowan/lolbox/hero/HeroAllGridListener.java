package com.duowan.lolbox.hero;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the hero grid fetches the hero list again from the network.
 */
class HeroAllGridListener implements PullToRefreshBase.OnRefreshListener<GridView> {
    private final HeroAllFragment fragment;

    HeroAllGridListener(HeroAllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        fragment.loadHeroes(1);
    }
}
