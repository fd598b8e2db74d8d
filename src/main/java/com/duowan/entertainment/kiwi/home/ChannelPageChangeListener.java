package com.duowan.entertainment.kiwi.home;

import android.support.v4.view.ViewPager;

/**
 * The channel pager's page changes, as the tab strip passes them on; the strip itself follows
 * the pager, and the pages load on their own resume, so a change asks nothing more.
 */
final class ChannelPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final YYChannelPlugFragment fragment;

    ChannelPageChangeListener(YYChannelPlugFragment fragment) {
        this.fragment = fragment;
    }
}
