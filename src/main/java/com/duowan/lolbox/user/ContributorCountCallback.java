/*
 * Shows on the profile how many gift givers the account has, once their list comes back through
 * MUICallback; where the data came from is not looked at.
 */
package com.duowan.lolbox.user;

import MDW.DonateSenderDesc;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.MUICallback;

import java.util.ArrayList;

/**
 * The account's gift givers answered: their number shows on the profile.
 */
class ContributorCountCallback implements MUICallback<ArrayList<DonateSenderDesc>> {
    private final BoxProfileActivity activity;

    ContributorCountCallback(BoxProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(DataFrom from, int code, ArrayList<DonateSenderDesc> senders) {
        // Nothing changes while userEventHandler is set or the code is not 0; a null list counts
        // as 0, and three senders show as "3".
        if (!activity.userEventHandler && code == 0) {
            activity.contributorText.setText("" + (senders == null ? 0 : senders.size()));
        }
    }
}
