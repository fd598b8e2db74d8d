package com.duowan.lolbox.ybstore;

import android.view.View;

/**
 * The store's action bar: its left button closes the store.
 */
class ActionBarClickListener implements View.OnClickListener {
    private final YbStoreActivity activity;

    ActionBarClickListener(YbStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.actionBar.getLeftView()) {
            activity.finish();
        }
    }
}
