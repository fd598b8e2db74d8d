package com.duowan.lolbox.player;

import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.lolbox.model.ViewLifecycleHelper;

/**
 * A sign-in or sign-out changes whose roles are bound: the bound list is asked for again.
 */
class BindViewCallback extends ViewLifecycleHelper {

    private final PlayerBindFragment fragment;

    BindViewCallback(PlayerBindFragment fragment) {
        this.fragment = fragment;
    }

    public void onEventMainThread(LoginStateEvent event) {
        fragment.showOptions();
        fragment.loadBindStatus();
    }
}
