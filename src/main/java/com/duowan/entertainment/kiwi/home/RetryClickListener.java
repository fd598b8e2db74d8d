/*
 * Holds the page fragment it was built with and, on every click, calls that fragment's loadData
 * again.
 */
package com.duowan.entertainment.kiwi.home;

import android.view.View;

/** The no-network button: tries the load again. */
final class RetryClickListener implements View.OnClickListener {
    private final YYChannelSubPageLiveFragment fragment;

    RetryClickListener(YYChannelSubPageLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadData();
    }
}
