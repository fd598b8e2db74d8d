package com.duowan.lolbox;

import java.util.List;

/**
 * Off the main thread, keeps the tools this device and user may have and sets their badges; the
 * grid then shows them.
 */
class BadgeRefreshTask implements Runnable {

    private final LolBoxToolMainActivity activity;

    BadgeRefreshTask(LolBoxToolMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List items = activity.filterItems(activity.allToolItems);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.destroyed) {
                    return;
                }
                LolBoxToolMainActivity.splitToolItems(activity, items);
                activity.toolAdapter.notifyDataSetChanged();
            }
        });
    }
}
