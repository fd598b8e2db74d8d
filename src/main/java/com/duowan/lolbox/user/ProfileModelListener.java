package com.duowan.lolbox.user;

import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.model.ModelListener;

/**
 * A login change: the profile shows the account now logged in, or hides its album when none is.
 */
class ProfileModelListener extends ModelListener {
    private final BoxProfileActivity activity;

    ProfileModelListener(BoxProfileActivity activity) {
        this.activity = activity;
    }

    public void onEventMainThread(LoginStateEvent event) {
        if (activity.userEventHandler) {
            return;
        }
        if (AccountManager.getInstance().getUserModel().getUserBase() != null) {
            activity.refreshProfile();
        } else {
            activity.hideAlbum();
        }
    }
}
