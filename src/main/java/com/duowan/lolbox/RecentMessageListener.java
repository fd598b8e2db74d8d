package com.duowan.lolbox;

import com.duowan.lolbox.event.MessagesChangeEvent;
import com.duowan.lolbox.event.RecentMessageReadEvent;
import com.duowan.lolbox.model.LoginListener;

/** New or read conversations change the tools' unread badges, so they are counted again. */
class RecentMessageListener extends LoginListener {

    private final LolBoxToolMainActivity activity;

    RecentMessageListener(LolBoxToolMainActivity activity) {
        this.activity = activity;
    }

    public void onEventMainThread(MessagesChangeEvent event) {
        activity.refreshBadges();
    }

    public void onEventMainThread(RecentMessageReadEvent event) {
        activity.refreshBadges();
    }
}
