/*
 * Redraws the profile once the server's profile load reports success.
 */
package com.duowan.lolbox.user;

import com.duowan.lolbox.model.ModelCallback;
import com.duowan.lolbox.model.UserModel;

/**
 * The account's profile loaded from the server: the profile shows it.
 */
class ProfileInfoCallback implements ModelCallback {
    private final BoxProfileActivity activity;

    ProfileInfoCallback(BoxProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(UserModel.ModelCallBackState state, Object result) {
        // The result object is not read; only the state decides, and a set userEventHandler or any
        // state other than SUCCESS leaves the screen unchanged.
        if (!activity.userEventHandler && state == UserModel.ModelCallBackState.SUCCESS) {
            activity.refreshProfile();
        }
    }
}
