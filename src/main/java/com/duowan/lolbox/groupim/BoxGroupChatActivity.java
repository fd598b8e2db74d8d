/*
 * Group chat screen built on BaseChatActivity for one group, whose id arrives in the extra_groupid
 * intent extra. Two ServiceListeners registered on the EventBus feed it: messageListener appends
 * incoming messages, resets paging and updates delivery states, while memberListener fills
 * memberCache with member names and icons. Messages are kept twice, as GroupMessageInfo in
 * messages and as display items in messageItems; appendMessage grows both together, and
 * toggleInputMode rebuilds messageItems from messages. onResume and onPause mark and clear this
 * group as the current one in GroupImModel.
 */
package com.duowan.lolbox.groupim;

import MDW.EGroupType;
import MDW.UserBase;
import MDW.UserProfile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.duowan.evterex.LolBoxMainActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.BaseChatActivity;
import com.duowan.lolbox.chat.ChatMember;
import com.duowan.lolbox.chat.ChatMessageItem;
import com.duowan.lolbox.chat.richtext.EmoticonMessage;
import com.duowan.lolbox.db.DbManager;
import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.db.entity.BoxGroupMember;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.model.GroupModel;
import com.duowan.lolbox.model.UserModel;
import com.duowan.lolbox.utils.LoginRouter;
import com.duowan.lolbox.view.ToastHelper;
import com.duowan.mobile.model.LoginInfo;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.ReceiveMessage;
import com.duowan.mobile.service.ServiceListener;
import com.duowan.mobile.service.ServiceRegistry;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class BoxGroupChatActivity extends BaseChatActivity {

    /**
     * Zero means no group. onCreate looks up the group only for a positive id and closes the
     * screen when none is found.
     */
    long groupId = 0;
    GroupImModel groupImModel = null;
    /**
     * Raw messages in display order. messageItems from the base class must stay aligned with it,
     * which appendMessage and toggleInputMode maintain.
     */
    List<GroupMessageInfo> messages = new ArrayList<GroupMessageInfo>();
    /**
     * Maps a sender uid to a display member. memberListener fills and updates it, and
     * getMemberItem and onUserProfileChanged read it.
     */
    HashMap<Long, ChatMember> memberCache = new HashMap<Long, ChatMember>();

    byte[] lock = new byte[0];

    /**
     * Paging state: loadMoreHistory sets nextPage to currentPage + 1, and a completed unread merge
     * resets the pair to 0 and 1, before a LoadMessagesTask is started with this activity.
     */
    int currentPage = 0;
    int nextPage = 1;

    public BoxGroup group = null;
    /**
     * Bound to the main looper, so posted scroll tasks run on the UI thread after the posting code
     * returns.
     */
    Handler handler = new ChatHandler(this, Looper.getMainLooper());

    boolean firstResume = true;
    private UserModel userModel2;
    private UserBase selfUser2;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A different positive group id restarts the main activity with CLEAR_TOP and the id as a
        // new group conversation, then closes this screen. The same id, or a missing one (0),
        // keeps the current chat.
        long groupid = intent.getLongExtra("extra_groupid", 0);
        if (groupid > 0 && this.groupId != groupid) {
            Intent groupIntent = new Intent(this, LolBoxMainActivity.class);
            groupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            groupIntent.putExtra("extra_new_conversation", groupid);
            groupIntent.putExtra("extra_is_group_conversation", true);
            startActivity(groupIntent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupImModel = AccountManager.getInstance().getGroupImModel();
        Intent intent = getIntent();
        groupId = intent.getLongExtra("extra_groupid", 0);
        AccountManager.getInstance().getGroupModel().refreshGroup(groupId);
        // selfUser2 supplies the nickname that sendMessage attaches to outgoing text.
        userModel2 = AccountManager.getInstance().getUserModel();

        if (userModel2 != null) {
            selfUser2 = userModel2.getUserBase();
        }

        if (groupId > 0) {
            final GroupModel model = AccountManager.getInstance().getGroupModel();
            group = GroupModel.getGroup(groupId);
        }

        // Without both the group and the user model, the screen shows a network-failure toast and
        // closes. Listeners are registered only when initChatViews succeeds.
        if (group != null && userModel2 != null) {
            if (this.initChatViews()) {
                titleView.setTitle(group.getName());
                titleView.addRightView(R.drawable.btn_titlebar_more, this);
                profileButtonLayout.setVisibility(View.VISIBLE);
                chatAdapter.setGroupChat(true);
                EventBus.register(GroupImModel.class, messageListener);
                EventBus.register(GroupModel.class, memberListener);
            }
        } else {
            ToastHelper.makeText(getString(R.string.netwrok_failed), Toast.LENGTH_LONG).show();
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this group as the one on screen and clears its unread count; onPause removes the
        // mark again.
        AccountManager.getInstance().getGroupImModel().setCurrentGroup(groupId);
        AccountManager.getInstance().getUnreadModel().clearUnread(-2, groupId);

        // The first resume starts the message load. Later resumes re-read the group so the title
        // shows its current name.
        if (firstResume) {
            firstResume = false;
            hideSmilyPanels();
        } else {
            GroupModel groupModel = AccountManager.getInstance().getGroupModel();
            BoxGroup group = GroupModel.getGroup(groupId);
            titleView.setTitle(group.getName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AccountManager.getInstance().getGroupImModel().clearCurrentGroup();
    }

    private final ServiceListener messageListener = new ServiceListener() {
        @ReceiveMessage(id = 2)
        public void onGroupReceived(GroupMessageInfo msg) {
            if (msg.groupId == groupId) {
                onMessageReceived(msg);
            }
        }

        @ReceiveMessage(id = 1)
        public void onGroupUnReadMsgMergeCompleted(long groupId, List<GroupMessageInfo> groupMessageArray) {
            // An empty merge changes nothing; otherwise paging restarts at page 0 and messages are
            // reloaded.
            if (groupId == BoxGroupChatActivity.this.groupId && groupMessageArray.size() > 0) {
                currentPage = 0;
                nextPage = 1;
                hideSmilyPanels();
            }
        }

        @ReceiveMessage(id = 3)
        public void onGroupMsgStateUpdated(GroupMessageInfo msg, int state) {
            if (msg.groupId == groupId) {
                if (updateMessageState(msg, state)) {
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Matches an item either by the same message object or by an equal msgId and fromUid pair. It
     * sets the state on every match and returns whether any matched, so the caller redraws only
     * when needed.
     */
    public final boolean updateMessageState(GroupMessageInfo msgInUiThread, int state) {
        boolean hasUpdate = false;
        if (msgInUiThread != null) {
            for (ChatMessageItem item : messageItems) {
                if (item.getMessage() == msgInUiThread || (msgInUiThread.msgId == item.getMsgId() && msgInUiThread.fromUid == item.getFromUid())) {
                    item.setState(state);
                    hasUpdate = true;
                }
            }
        }
        return hasUpdate;
    }

    protected final void onMessageReceived(GroupMessageInfo msg) {
        // Duplicates are detected by msgId alone, with a linear scan of messages, so a repeated
        // delivery is dropped. A new message gets state 1 both locally and in groupImModel before
        // it is shown.
        boolean firstReceived = true;
        for (GroupMessageInfo groupMessageInfo : messages) {
            if (msg.msgId == groupMessageInfo.msgId) {
                firstReceived = false;
                break;
            }
        }
        if (firstReceived) {
            msg.setState(1);
            groupImModel.setMessageState(msg, 1);
            appendMessage(msg);
        }
    }

    private void appendMessage(GroupMessageInfo msg) {
        GroupMessageInfo preMsg = null;
        if (messages.size() > 0) {
            preMsg = messages.get(messages.size() - 1);
        }

        // The time label compares against the previous message's timestamp, or 0 for the first
        // message, using a calendar whose weeks start on Monday.
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        ChatMember user = msg.isSelf() ? selfUser : getMemberItem(msg.fromUid);
        ChatMessageItem item = new ChatMessageItem(user, msg);
        item.parseContent();
        item.updateTimeLabel(preMsg != null ? preMsg.timestamp : 0, calendar);
        // The item and the raw message are appended together so both lists keep the same indices.
        messageItems.add(item);

        messages.add(msg);

        chatAdapter.notifyDataSetChanged();
        // Jumps to the new last row now, and again through a posted AppendScrollTask.
        int position = messageItems.size() - 1;
        listView.setSelection(position);
        handler.post(new AppendScrollTask(this, position));
    }

    /**
     * A cache miss returns a placeholder named after the uid, with an empty icon, and starts a
     * LoadMemberInfoTask. The placeholder is not stored, so each later miss for that uid starts
     * another task until the member is put in memberCache.
     */
    private ChatMember getMemberItem(Long fromId) {
        final Long fid = fromId;
        ChatMember item;
        if (memberCache.containsKey(fid)) {
            item = memberCache.get(fid);
        } else {
            // placeholder shown until the member's profile has been loaded
            item = new ChatMember(fid, "" + fid, "");
            ServiceRegistry.runNetworkTask(new LoadMemberInfoTask(this, fid));
        }
        return item;
    }

    private final ServiceListener memberListener = new ServiceListener() {
        @ReceiveMessage(id = 10)
        public void onGroupMemberChange(long groupId, BoxGroupMember member) {
            // Cached members are updated in place, so every holder of that ChatMember object sees
            // the new name and icon; unknown members are added.
            if (BoxGroupChatActivity.this.groupId == groupId) {
                if (memberCache.containsKey(member.getUid())) {
                    ChatMember item = memberCache.get(member.getUid());
                    item.setNickName(member.getNickName());
                    item.setIconUrl(member.getIconUrl());
                } else {
                    ChatMember item = new ChatMember(member.getUid(), member.getNickName(), member.getIconUrl());
                    memberCache.put(member.getUid(), item);
                }
                chatAdapter.notifyDataSetChanged();
            }
        }

        @ReceiveMessage(id = 11)
        public void onGroupMembersChange(long groupId, List<BoxGroupMember> members) {
            // Null or empty lists are ignored. Otherwise each member is merged as in
            // onGroupMemberChange, and the list is redrawn once.
            if (members != null && members.size() > 0 && BoxGroupChatActivity.this.groupId == groupId) {
                for (BoxGroupMember member : members) {
                    if (memberCache.containsKey(member.getUid())) {
                        ChatMember item = memberCache.get(member.getUid());
                        item.setNickName(member.getNickName());
                        item.setIconUrl(member.getIconUrl());
                    } else {
                        ChatMember item = new ChatMember(member.getUid(), member.getNickName(), member.getIconUrl());
                        memberCache.put(member.getUid(), item);
                    }
                }
                chatAdapter.notifyDataSetChanged();
            }
        }

        @ReceiveMessage(id = 8)
        public void onGroupQuit(long groupId, List<BoxGroupMember> members) {
            if (BoxGroupChatActivity.this.groupId == groupId) {
                BoxGroupChatActivity.this.finish();
            }
        }
    };

    /**
     * Only starts a LoadMessagesTask on ServiceRegistry. It is the message-load entry used by the
     * first resume, unread merges and loadMoreHistory.
     */
    protected final void hideSmilyPanels() {
        ServiceRegistry.runTask(new LoadMessagesTask(this));
    }

    @Override
    protected final void loadMoreHistory() {
        // Example: with currentPage 2, nextPage becomes 3 before the load starts.
        nextPage = currentPage + 1;
        hideSmilyPanels();
    }

    @Override
    protected final void openUserProfile() {
        if (group != null) {
            // Ordinary groups open group info by id and circles open circle info with the group
            // object. Other types do nothing, and a missing group falls back to group info.
            if (group.getType() == EGroupType.E_GROUP.value()) {
                LoginRouter.openGroupInfo(BoxGroupChatActivity.this, groupId);
            } else if (group.getType() == EGroupType.E_QUAN.value()) {
                LoginRouter.openCircleInfo(BoxGroupChatActivity.this, group);
            }
        } else {
            LoginRouter.openGroupInfo(BoxGroupChatActivity.this, groupId);
        }
    }

    @Override
    public final void sendMessage(String message) {
        // GroupImModel builds the outgoing message with the own uid and nickname, and the database
        // records now as this member's last speak time. The returned message is shown at once.
        GroupMessageInfo msg = AccountManager.getInstance().getGroupImModel().sendTextMessage(LoginInfo.getInstance()
                .getUid(), groupId, message, selfUser2.getSNickName());
        DbManager.getInstance().getGroupDao().updateMemberSpeakTime(groupId, LoginInfo.getInstance().getUid(), System.currentTimeMillis());
        appendMessage(msg);
    }

    @Override
    public final void onMessageAction(ChatMessageItem item) {
        // The cast assumes every item in this chat wraps a GroupMessageInfo.
        groupImModel.resendMessage((GroupMessageInfo) item.getMessage());
    }

    @Override
    public final void deleteMessage(ChatMessageItem item) {
        GroupMessageInfo msg = (GroupMessageInfo) item.getMessage();
        // The message is removed from messages first, so the rebuild in toggleInputMode drops its
        // item; it is then deleted from the store.
        messages.remove(msg);
        toggleInputMode();
        GroupMessageStore.getInstance().deleteMessage(msg);
    }

    @Override
    protected void onDestroy() {
        EventBus.unregister(messageListener);
        EventBus.unregister(memberListener);
        super.onDestroy();
    }

    @Override
    protected final void onUserProfileChanged(UserProfile user) {
        boolean shouldUpdate = false;
        // Only members already in memberCache are updated. Profiles of anyone else are ignored,
        // and no redraw happens.
        if (memberCache.containsKey(user.getTUserBase().getYyuid())) {
            ChatMember item = memberCache.get(user.getTUserBase().getYyuid());
            item.setNickName(user.getTUserBase().getSNickName());
            item.setIconUrl(user.getTUserBase().getSIconUrl());
            shouldUpdate = true;
        }
        if (shouldUpdate) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final void sendText(String content) {
        // Each send path logs an analytics event with MobclickAgent, then defers to the base
        // implementation.
        MobclickAgent.onEvent(this, "group_chat_send_btn_click");
        super.sendText(content);
    }

    @Override
    protected final void sendPicture(String localPath) {
        MobclickAgent.onEvent(this, "group_chat_picture_send_click");
        super.sendPicture(localPath);
    }

    @Override
    protected final void sendVoice(String localFile) {
        MobclickAgent.onEvent(this, "group_chat_voice_send_click");
        super.sendVoice(localFile);
    }

    @Override
    public final void onCalendarPicked(Calendar time, String emotion) {
        MobclickAgent.onEvent(this, "group_chat_kei_hei_send_click");
        // EmoticonMessage encodes the picked time and emotion, and the result is sent as ordinary
        // text through sendMessage.
        sendMessage(new EmoticonMessage(time.getTimeInMillis(), emotion).text);
    }

    @Override
    protected final void sendMatchInfo() {
        MobclickAgent.onEvent(this, "group_chat_zhanji_send_click");
        super.sendMatchInfo();
    }

    /**
     * Rebuilds every display item from messages, recomputing senders and time labels, and picks
     * the row to show.
     */
    protected final void toggleInputMode() {
        boolean loadHistory = true;
        // History counts as loaded only when the first visible row is at least 20 rows above the
        // end of the old list. Near the bottom, or with an empty list, the view jumps to the last
        // message.
        if (chatAdapter.getCount() - listView.getFirstVisiblePosition() < 20
                || chatAdapter.getCount() == 0) {
            loadHistory = false;
        }

        List<ChatMessageItem> newMessages = new ArrayList<ChatMessageItem>();
        GroupMessageInfo previous = null;
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        for (GroupMessageInfo msg : messages) {
            ChatMember user = msg.isSelf() ? selfUser : getMemberItem(Long.valueOf(msg.fromUid));
            ChatMessageItem item = new ChatMessageItem(user, msg);
            item.parseContent();
            item.updateTimeLabel(previous == null ? 0 : previous.timestamp, calendar);
            previous = msg;
            newMessages.add(item);
        }

        // when older messages were loaded, keep the previously visible message in place
        int scrollToIndex = 0;
        // Example: an old count of 30, first visible row 5 and a new size of 50 give index 20, the
        // row where old row 0 now sits. A shrunken list gives a negative value and falls back to
        // the last row.
        if (loadHistory) {
            scrollToIndex = newMessages.size() - chatAdapter.getCount();
        }
        if (scrollToIndex < 0 || loadHistory == false) {
            scrollToIndex = newMessages.size() - 1;
        }

        messageItems.clear();
        messageItems.addAll(newMessages);
        chatAdapter.notifyDataSetChanged();
        // The selection is set now, and again by a posted RefreshScrollTask.
        listView.setSelection(scrollToIndex);
        handler.post(new RefreshScrollTask(this, scrollToIndex));
    }
}
