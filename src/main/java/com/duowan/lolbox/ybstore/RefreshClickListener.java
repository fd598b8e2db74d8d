package com.duowan.lolbox.ybstore;

import android.view.View;

/**
 * After a failed load: hides the refresh layout, shows the pager again and loads the goods anew.
 */
class RefreshClickListener implements View.OnClickListener {
    private final YbStoreActivity activity;

    RefreshClickListener(YbStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshLayout.setVisibility(View.GONE);
        activity.viewPager.setVisibility(View.VISIBLE);
        activity.loadGoods();
    }
}
