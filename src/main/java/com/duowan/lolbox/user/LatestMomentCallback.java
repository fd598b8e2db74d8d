/*
 * Hands the first of the account's returned moments to the profile, which shows it or its empty
 * hint.
 */
package com.duowan.lolbox.user;

import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.heziui.callback.UICallback;

import java.util.ArrayList;

/**
 * The account's latest moments answered: the newest shows, or the empty hint.
 */
class LatestMomentCallback implements UICallback<ArrayList<BoxMoment>> {
    private final BoxProfileActivity activity;

    LatestMomentCallback(BoxProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int code, ArrayList<BoxMoment> moments) {
        // Null stands for nothing to show: a code other than 0, a null list or an empty one.
        activity.showLatestMoment(code == 0 && moments != null && !moments.isEmpty() ? moments.get(0) : null);
    }
}
