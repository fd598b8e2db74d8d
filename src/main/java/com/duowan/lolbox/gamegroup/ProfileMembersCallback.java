package com.duowan.lolbox.gamegroup;

import com.duowan.lolbox.db.entity.BoxGroupMember;
import com.duowan.lolbox.heziui.callback.UICallback;

import java.util.List;

/**
 * The group's members loaded: the profile shows the first of them (all are kept for the member list).
 */
class ProfileMembersCallback implements UICallback<List<BoxGroupMember>> {
    private final GameGroupProfileActivity activity;

    ProfileMembersCallback(GameGroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int code, List<BoxGroupMember> members) {
        if (activity.isFinishing()) {
            return;
        }
        activity.hideMemberProgress();
        if (code == 0) {
            activity.showMembers(members);
        }
    }
}
