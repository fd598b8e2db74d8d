package com.duowan.lolbox.publicaccount;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.duowan.lolbox.chat.ChatMessageItem;

import java.util.List;

/**
 * The public chat's UI thread: the rows of newly received messages (APPEND, a list of
 * ChatMessageItem) go to the end of the list, which then shows the newest.
 */
class PublicChatHandler extends Handler {
    static final int APPEND = 2;

    private final BoxPublicChatActivity activity;

    PublicChatHandler(BoxPublicChatActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == APPEND && !activity.isFinishing()) {
            activity.messageItems.addAll((List<ChatMessageItem>) msg.obj);
            activity.chatAdapter.notifyDataSetChanged();
            activity.listView.setSelection(activity.messageItems.size() - 1);
        }
    }
}
