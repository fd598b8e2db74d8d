/*
 * Shows or hides the profile's contributor row by whether the account's top gift givers list has
 * any entries.
 */
package com.duowan.lolbox.user;

import MDW.DonateSenderDesc;

import android.view.View;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.MUICallback;

import java.util.ArrayList;

/**
 * The account's top gift givers answered: the contributor row shows only when there are some.
 */
class TopContributorsCallback implements MUICallback<ArrayList<DonateSenderDesc>> {
    private final BoxProfileActivity activity;

    TopContributorsCallback(BoxProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(DataFrom from, int code, ArrayList<DonateSenderDesc> senders) {
        if (!activity.userEventHandler && code == 0) {
            // While userEventHandler is set or the code is not 0 the row keeps its visibility; a
            // null or empty list hides it with GONE, so it takes no space.
            activity.contributorView.setVisibility(senders != null && !senders.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
