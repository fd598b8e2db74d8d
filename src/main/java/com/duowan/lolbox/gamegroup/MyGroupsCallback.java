/*
 * Fills the activity's myGroups from a successful load and rebuilds its rows. A failed answer, a
 * null list or a finishing activity leaves what is shown untouched, title included.
 */
package com.duowan.lolbox.gamegroup;

import android.view.View;

import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.heziui.callback.UICallback;

import java.util.List;

/**
 * The user's groups loaded: they are listed under "我的圈子(n)", or the empty hint shows.
 */
class MyGroupsCallback implements UICallback<List<BoxGroup>> {
    private final GameGroupMainActivity activity;

    MyGroupsCallback(GameGroupMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int code, List<BoxGroup> groups) {
        if (activity.isFinishing() || code != 0 || groups == null) {
            return;
        }
        // Row click listeners read activity.myGroups by row index, so the list must hold exactly
        // the groups the rows are built from below.
        activity.myGroups.clear();
        activity.myGroups.addAll(groups);
        activity.myGroupsTitle.setText("我的圈子(" + groups.size() + ")");
        activity.emptyMyGroupsText.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
        GroupRows.show(activity, activity.myGroups, activity.myGroupsContainer, true);
    }
}
