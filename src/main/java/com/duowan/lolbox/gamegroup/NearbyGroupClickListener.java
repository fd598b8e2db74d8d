package com.duowan.lolbox.gamegroup;

import android.view.View;

import java.util.List;

/**
 * A row of the nearby groups tapped: opens that group's profile.
 */
class NearbyGroupClickListener extends MyGroupClickListener {

    NearbyGroupClickListener(GameGroupMainActivity activity, View row) {
        super(activity, row);
    }

    @Override
    List groups() {
        return activity.joinedGroups;
    }

    @Override
    GameGroupProfileActivity.ComeFrom comeFrom() {
        return GameGroupProfileActivity.ComeFrom.NearbyGameGroup;
    }
}
