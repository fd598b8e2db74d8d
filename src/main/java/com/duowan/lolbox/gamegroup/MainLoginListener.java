package com.duowan.lolbox.gamegroup;

import android.view.View;

import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.model.LoginModel;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.model.LoginListener;

/**
 * On each login change the groups home shows the user's groups (loaded anew) when signed in, and
 * hides them when not.
 */
class MainLoginListener extends LoginListener {
    private final GameGroupMainActivity activity;

    MainLoginListener(GameGroupMainActivity activity) {
        this.activity = activity;
    }

    public void onEventMainThread(LoginStateEvent event) {
        AccountManager.getInstance().refreshAccount();
        boolean online = event.getState() == LoginModel.LoginState.ONLINE;
        activity.expandButton.setVisibility(online ? View.VISIBLE : View.GONE);
        activity.myGroupsContainer.setVisibility(online ? View.VISIBLE : View.GONE);
        if (online) {
            activity.loadGroups();
        } else {
            activity.emptyMyGroupsText.setVisibility(View.GONE);
        }
    }
}
