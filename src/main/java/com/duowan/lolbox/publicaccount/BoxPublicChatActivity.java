/*
 * Shows one public account's messages in the shared chat screen, read-only. The input bar is
 * hidden, and the send, calendar and action hooks do nothing. onCreate reads the account id, name
 * and icon from the intent, and closes the screen when the id is missing or not positive.
 * Otherwise it registers a listener for incoming public messages. History loads in pages through
 * the public message model, keyed by the first shown message's id. An atomic flag skips new load
 * requests while one is marked running. Incoming messages are filtered to this account and passed
 * to a handler that updates the list.
 */
package com.duowan.lolbox.publicaccount;

import MDW.UserProfile;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.BaseChatActivity;
import com.duowan.lolbox.chat.ChatMessageItem;
import com.duowan.lolbox.chat.ChatMember;
import com.duowan.lolbox.db.entity.BoxPublicMsg;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.model.PublicMsgModel;
import com.duowan.lolbox.utils.LoginRouter;
import com.duowan.lolbox.view.ToastHelper;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.ServiceListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BoxPublicChatActivity extends BaseChatActivity {

    private PublicMsgModel publicModel;
    private boolean firstLoad = true;
    private long publicId;
    ChatMember publicInfo;
    /**
     * Set when a history load starts. While it is set, further load requests return at once.
     */
    AtomicBoolean loadingFlag = new AtomicBoolean(false);

    /**
     * Receives the what=2 messages posted by appendMessages.
     */
    Handler handler = new PublicChatHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        publicModel = AccountManager.getInstance().getPublicMsgModel();
        // 获取传过来的参数 公众号的ID
        publicId = getIntent().getLongExtra("public_id", -1);
        // A missing extra yields the default -1, so both a missing and a non-positive id close the
        // screen before any view or listener is set up.
        if (publicId <= 0) {
            ToastHelper.makeText(getString(R.string.boxpublic_cannot_find_public_account), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        String publicName = getIntent().getStringExtra("public_name");
        String publicIcon = getIntent().getStringExtra("public_icon");
        publicInfo = new ChatMember(publicId, publicName, publicIcon);
        // When the chat views fail to load, onCreate stops before touching titleView or
        // registering the listener.
        boolean loaded = initChatViews();
        if (!loaded)
            return;
        findViewById(R.id.chat_input_layout).setVisibility(View.GONE);
        // 设置标题
        titleView.setTitle(publicInfo.getName());
        EventBus.register(PublicMsgModel.class, msgListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this account as the one on screen while the activity is in the foreground. onPause
        // resets it to 0.
        publicModel.setCurrentPublicId(publicId);
        // 清除未读
        AccountManager.getInstance().getMessageCenter().clearUnread(-4, publicId);
        // The first history load runs only on the first resume, not on every return to the screen.
        if (firstLoad) {
            firstLoad = false;
            toggleInputMode();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        publicModel.setCurrentPublicId(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate.
        EventBus.unregister(msgListener);
    }

    private void toggleInputMode() {
        if (loadingFlag.get())
            return;
        loadingFlag.set(true);
        // The first item in the list anchors the next page. If the list starts with msgId 120, the
        // request passes 120; an empty list passes 0.
        long id = 0;
        if (messageItems.size() > 0) {
            id = messageItems.get(0).msgId;
        }
        AccountManager.getInstance().getPublicMsgModel().loadHistory(publicId, id, new PublicHistoryCallback(this));
    }

    /**
     * Keeps only messages whose publicId matches this screen and wraps each as a chat item. The
     * list update is posted to the handler rather than applied here. When nothing matches, no
     * message is sent.
     */
    protected final void appendMessages(List list) {
        List toAppend = new ArrayList();
        for (BoxPublicMsg msg : (List<BoxPublicMsg>) list) {
            if (msg.publicId == publicId)
                toAppend.add(new ChatMessageItem(publicInfo, msg));
        }
        if (toAppend.size() > 0) {
            Message message = handler.obtainMessage(2);
            message.obj = toAppend;
            handler.sendMessage(message);
        }
    }

    @Override
    protected final void loadMoreHistory() {
        // Pulling for older messages goes through the same flag-guarded loader.
        toggleInputMode();
    }

    @Override
    protected final void openUserProfile() {
        // 跳到公众号的 profile
        if (publicInfo != null) {
            // publicInfo stays null when onCreate exited early, so the profile is opened only
            // after a valid id was read.
            LoginRouter.openPublicProfile(this, publicInfo.getId());
        }
    }

    @Override
    protected final void onUserProfileChanged(UserProfile userProfile) {
        // 目前不支持
    }

    @Override
    public final void onMessageAction(ChatMessageItem message) {
        // 目前不支持
    }

    @Override
    public final void onCalendarPicked(Calendar when, String customText) {
        // 目前不支持
    }

    /**
     * Created with the activity instance, before onCreate, so it exists when registered there.
     */
    ServiceListener msgListener = new PublicMessageListener(this);

    @Override
    public final void sendMessage(String content) {
        // 目前不支持
    }

    @Override
    public final void deleteMessage(ChatMessageItem message) {
        // The stored message is deleted by id first. Then it is removed from the shown list, and
        // the adapter is refreshed so the row disappears.
        BoxPublicMsg msg = (BoxPublicMsg) message.getData();
        AccountManager.getInstance().getPublicMsgModel().deleteMessage(msg.getId());
        messageItems.remove(message);
        chatAdapter.notifyDataSetChanged();
    }

}
