package com.duowan.entertainment.kiwi.home;

import android.view.View;

/**
 * The edit button beside the channel tabs. The tabs are fixed (ChannelTabConfig) and this app has
 * no screen to edit them, so the tap changes nothing.
 */
final class EditClickListener implements View.OnClickListener {
    private final YYChannelPlugFragment fragment;

    EditClickListener(YYChannelPlugFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
