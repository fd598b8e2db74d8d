package com.duowan.entertainment.kiwi.home;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulled down: the list reloads from page 1; pulled up: the next page is added. */
final class RefreshListener implements PullToRefreshBase.d<ListView> {
    private final YYChannelSubPageLiveFragment fragment;

    RefreshListener(YYChannelSubPageLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a_() {
        fragment.page = 1;
        fragment.loadData();
    }

    @Override
    public void b() {
        fragment.page++;
        fragment.loadData();
    }
}
