package com.duowan.lolbox.publicaccount;

import com.duowan.lolbox.chat.ChatMessageItem;
import com.duowan.lolbox.db.entity.BoxPublicMsg;
import com.duowan.lolbox.heziui.callback.UICallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the public account's older messages (newest first, as the store reads them) goes
 * before the rows shown, oldest first; the list stays at the row that was on top.
 */
class PublicHistoryCallback implements UICallback<List<BoxPublicMsg>> {
    private final BoxPublicChatActivity activity;

    PublicHistoryCallback(BoxPublicChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int code, List<BoxPublicMsg> result) {
        activity.loadingFlag.set(false);
        if (code != 0 || result == null || result.isEmpty() || activity.isFinishing()) {
            return;
        }
        List<ChatMessageItem> older = new ArrayList<ChatMessageItem>();
        for (BoxPublicMsg msg : result) {
            older.add(0, new ChatMessageItem(activity.publicInfo, msg));
        }
        activity.messageItems.addAll(0, older);
        activity.chatAdapter.notifyDataSetChanged();
        activity.listView.setSelection(older.size() - 1);
    }
}
