/*
 * Shows the account's level, as "Lv" and its number, in the profile's name field when the level
 * answer arrives.
 */
package com.duowan.lolbox.user;

import MDW.GetUserLevelRsp;

import com.duowan.lolbox.heziui.callback.UICallback;

/**
 * The account's level answered: it shows by the name.
 */
class ProfileExtraCallback implements UICallback<GetUserLevelRsp> {
    private final BoxProfileActivity activity;

    ProfileExtraCallback(BoxProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int code, GetUserLevelRsp rsp) {
        // Skipped while userEventHandler is set, on a code other than 0 or without an answer;
        // level 12 shows as "Lv12".
        if (!activity.userEventHandler && code == 0 && rsp != null) {
            activity.nameTextView.setText("Lv" + rsp.iLevel);
        }
    }
}
