package com.duowan.lolbox.gamegroup;

import android.view.View;

import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.heziui.callback.UICallback2;

import java.util.List;

/**
 * A page of nearby groups loaded: it is listed in place of the one shown, and the next refresh
 * continues from where it ends.
 */
class NearbyGroupsCallback implements UICallback2<List<BoxGroup>, Long> {
    private final GameGroupMainActivity activity;

    NearbyGroupsCallback(GameGroupMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int code, List<BoxGroup> groups, Long nextBeginId) {
        if (activity.isFinishing()) {
            return;
        }
        activity.progressBar.setVisibility(View.GONE);
        activity.refreshIcon.setVisibility(View.VISIBLE);
        if (code != 0 || groups == null) {
            return;
        }
        if (nextBeginId != null) {
            activity.groupListBeginId = nextBeginId;
        }
        activity.joinedGroups.clear();
        activity.joinedGroups.addAll(groups);
        activity.emptyJoinedGroupsText.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
        GroupRows.show(activity, activity.joinedGroups, activity.joinedGroupsContainer, false);
    }
}
