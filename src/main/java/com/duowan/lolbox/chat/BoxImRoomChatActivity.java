/*
 * Runs a group chat room screen for the room id passed in the launching intent, using the list,
 * adapter, input panel and title fields of BoxImBaseActivity. onCreate rejects non-positive ids,
 * builds the conversation key, registers with the EventBus and, for non-members, shows a join bar
 * in place of the input panel until joinBar succeeds. Room events from the IM client are filtered
 * by roomId: new messages are appended to mMessageItems, and state changes update items in memory
 * before only the visible rows are repainted. onResume and onPause begin and end the conversation,
 * and onDestroy unregisters and leaves the room. Each send method logs an analytics event and
 * hands content to ImClient.sendRoomMessage.
 */
package com.duowan.lolbox.chat;

import MDW.EBarOp;
import MDW.JoinBarRsp;
import MDW.UserProfile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.duowan.boxbase.widget.BoxProgressView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.BoxUserInfo;
import com.duowan.imbox.db.RoomMessage;
import com.duowan.imbox.event.NetworkTypeChangeEvent;
import com.duowan.imbox.event.ReceiveRoomMessageEvent;
import com.duowan.imbox.event.RedEnvelopObtainEnvent;
import com.duowan.imbox.event.RoomMessageStateEvent;
import com.duowan.imbox.event.SendRoomMessageEvent;
import com.duowan.imbox.event.UserInfoChangeEvent;
import com.duowan.imbox.message.ConversationType;
import com.duowan.imbox.message.MessageContent;
import com.duowan.imbox.message.MessageFactory;
import com.duowan.imbox.utils.BaseInfo;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.evterex.LolBoxMainActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.ConversationModel;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProJoinBar;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class BoxImRoomChatActivity extends BoxImBaseActivity {

    /**
     * Intent extra keys; EXTRA_ROOMID is read as a long both in onCreate and in onNewIntent.
     */
    public static final String EXTRA_ROOMID = "extra_roomid";
    public static final String EXTRA_ROOM_NAME = "extra_room_name";
    public static final String EXTRA_IS_MEMBER = "extra_is_member";
    
    /**
     * Key of type GROUP_CHAT for this room, handed to beginConversation on every resume.
     */
    private ConversationModel.ConversationBasic conversationBasic;
    private View joinBarLayout;
    private Button joinBarBtn;
    private BoxProgressView progressView;
    
    /**
     * Looked up by yyuid in onUserProfileChange, where matching entries are updated in place.
     */
    private HashMap<Long, SimpleUserInfo> friendMap = new HashMap<Long, SimpleUserInfo>();
    
    // 房间信息
    private long roomId = 0;
    /**
     * Replaced by the EXTRA_ROOM_NAME extra only when init() succeeds.
     */
    private String roomName = "我擦咧";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The -1 default means a missing extra fails the check below, so the activity finishes
        // before init(), registration or the join bar are set up.
        roomId = getIntent().getLongExtra(EXTRA_ROOMID, -1);
        if(roomId <= 0){
            finish();
            return;
        }
        
        // 监视会话变化
        conversationBasic = new ConversationModel.ConversationBasic(ConversationType.GROUP_CHAT, roomId);
        
        // 初始化UI
        if(init()){
            
            // Read only after init() succeeds, because the title view it feeds is used right
            // after.
            roomName = getIntent().getStringExtra(EXTRA_ROOM_NAME);
            
            titleView.setTitle(roomName + "聊天室");
            titleView.setBackgroundColor(0xFFF3F3F3);
            titleView.getTitleView().setTextColor(0xFF333333);
            titleView.setLeftIcon(R.drawable.box_actionbar_return_icon_light);
            if(titleView.getRightView() != null){
                titleView.getRightView().setVisibility(View.GONE);
            }
            titleView.setOnTitleClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            // 注册事件通知总线
            EventBus.getDefault().register(this);
            
            // Two input panel features, picked by index, are turned off for room chat.
            inputPanel.disableFeature(2);
            inputPanel.disableFeature(7);
            
            // With the extra absent the user counts as a non-member, so the join bar shows and the
            // input panel is hidden.
            boolean isMember = getIntent().getBooleanExtra(EXTRA_IS_MEMBER, false);
            joinBarLayout = findViewById(R.id.join_bar_ll);
            joinBarBtn = (Button) findViewById(R.id.join_bar_btn);
            if (!isMember) {
                joinBarLayout.setVisibility(View.VISIBLE);
                // The input panel is a fragment, so it is hidden through a transaction; joinBar
                // shows it again through another one on success.
                getSupportFragmentManager().beginTransaction().hide(inputPanel).commit();
            }
            // Spinner shown while the join request is pending and hidden as soon as any response
            // comes back.
            progressView = new BoxProgressView(this);
            joinBarBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    joinBar();
                }
            });
        }
    }
    
    /**
     * Sends a join request (EOP_JOIN) for roomId over the network only; the callback decides
     * between revealing the input panel and toasting an error.
     */
    private void joinBar() {
        progressView.show("加入吧");
        final ProJoinBar proJoinBar = new ProJoinBar(roomId,EBarOp.EOP_JOIN);
        proJoinBar.setNotifyEvent(true);

        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                // Hidden before the finishing check so the spinner never stays up, even if the
                // screen is closing.
                progressView.hide();
                // Stops UI changes once the activity is finishing or isDestroy is set, since the
                // reply can arrive after teardown.
                if (isFinishing() || isDestroy) {
                    return;
                }
                if (code == ResponseCode.SUCCESS) {
                    // Only network-sourced results are read; a success from any other source
                    // changes nothing.
                    if (proJoinBar != null && dataFrom == DataFrom.NET) {
                        Integer returnCode = proJoinBar.getResponsePacketCode(dataFrom);
                        JoinBarRsp rsp = proJoinBar.getHandleResult(dataFrom);

                        if (returnCode != null) {
                            // Both 0 and 1 count as joined: the server's sDesc is toasted when
                            // present, the bar is hidden and input is enabled. For example
                            // returnCode 1 takes this path, while 5 toasts sDesc or the fallback
                            // text.
                            if (returnCode == 0 || returnCode == 1) {
                                if (rsp != null) {
                                    BoxToast.success(rsp.sDesc);
                                }
                                joinBarLayout.setVisibility(View.GONE);
                                getSupportFragmentManager().beginTransaction().show(inputPanel).commit();
                            } else {
                                if (rsp != null) {
                                    BoxToast.error(rsp.sDesc);
                                } else {
                                    BoxToast.error("加入吧失败！");
                                }
                            }

                            // -117 also goes through the else branch above, so it toasts there and
                            // again here, with the blacklist text when rsp is null.
                            if(returnCode == -117){
                                if(rsp != null){
                                    BoxToast.error(rsp.sDesc);
                                }else{
                                    BoxToast.error("你已经被拉黑，无法加入此吧！");
                                }
                            }

                        } else {
                            // With no return code, the error toast uses sDesc when a response
                            // exists, otherwise the fixed failure text.
                            if (rsp != null) {
                                BoxToast.error(rsp.sDesc);
                            } else {
                                BoxToast.error("加入吧失败！");
                            }

                        }
                    }
                } else if (code == ResponseCode.NETWORK_ERROR) {
                    // Only the network error gets a toast; other non-success codes end silently.
                    BoxToast.error(R.string.box_net_error);
                }
            }
        }, CachePolicy.ONLY_NET, proJoinBar);

    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销事件通知总线
        EventBus.getDefault().unregister(this);
        // Leaves the chat room; passes a null callback, matching the joinChatRoom call made on
        // reconnect.
        ImClient.quitChatRoom(roomId, null);
    }

    /**
     * 显示消息及会话
     */
    void addMessagesAndConversations(RoomMessage... messages){
        // A null or empty array returns before the adapter or list position is touched.
        if(messages == null || messages.length == 0)
            return;
        List<MessageItem> itemsToAppend = new ArrayList<MessageItem>();
        for(RoomMessage item : messages){
            // Null entries and messages from other rooms are skipped.
            if(item != null && item.roomId == roomId){
                MessageItem cItem = new MessageItem(item, localUserInfo);
                // Each item is compared with the time of the message appended before it, then
                // preMsgTime moves on, so order matters and the chain carries across calls.
                cItem.CompareTime(preMsgTime);
                preMsgTime = item.time;
                itemsToAppend.add(cItem);
            }
        }
        
        // Every kept item is added at once, so the adapter is notified a single time per batch.
        mMessageItems.addAll(itemsToAppend);
        adapter.notifyDataSetChanged();
        // Scrolls only if the user was near the bottom, measured after the append: with 20 items
        // the threshold is 17, so last visible 18 scrolls and 15 stays put.
        if(messageLv.getLastVisiblePosition() > mMessageItems.size()-3){
            messageLv.setSelection(messageLv.getAdapter().getCount() - 1); // 滚动至底部
        }
    }

    /**
     * @param gmsgId2State 映射从消息id到消息状态
     */
    boolean findMessageFromMemory(LongSparseArray<Integer> gmsgId2State){
        // Returns true if at least one in-memory item matched an id in the map.
        boolean found = false;
        // Every item whose id is in the map has its state updated, so a map holding several ids
        // updates all of them.
        for(MessageItem item : mMessageItems){
            // LongSparseArray.get returns null for an absent id, which is how non-matching items
            // are skipped.
            if(gmsgId2State.get(item.msgid) != null){
                item.state = gmsgId2State.get(item.msgid);
                found = true;
            }
        }
        return found;
    }
    
    /**************************************************** EventBus.DEFAULT ****************************************************/
    
    public void onEventMainThread(ReceiveRoomMessageEvent event) {
        BoxLog.d("debug", "收到消息,event="+event);
        
        // Messages are filtered by roomId here as well as in addMessagesAndConversations, so only
        // this room's ids are marked read.
        List<RoomMessage> messagesReceived = event.messages;
        List<Long> ids = new ArrayList<Long>();
        
        List<RoomMessage> messagesForThisRemoteId = new ArrayList<RoomMessage>();
        for(RoomMessage item : messagesReceived){
            if(item.roomId == roomId){
                // Messages of type 3 are displayed but keep their state and are not reported as
                // read.
                if(item.getType() != 3){
                    item.state = 5;
                    ids.add(item.id);
                }
                messagesForThisRemoteId.add(item);
            }
        }
        
        // Copied into an array because addMessagesAndConversations takes varargs.
        RoomMessage[] array = new RoomMessage[messagesForThisRemoteId.size()];
        for(int i = 0; i < messagesForThisRemoteId.size(); ++i){
            array[i] = messagesForThisRemoteId.get(i);
        }
        
        addMessagesAndConversations(array);
        
        if(ids.size() > 0){
            // Skipped when no message qualified, so no empty read report is sent.
            ImClient.setChatMessageReaded(3, ids, null);
        }
    }
    
    public void onEventMainThread(SendRoomMessageEvent event) {
        BoxLog.d("debug", "发送消息,event="+event);
        RoomMessage message = event.message;
        if(message != null && message.roomId == roomId){
            // Single-entry map so the same lookup and refresh path as RoomMessageStateEvent can be
            // reused.
            LongSparseArray<Integer> gmsgId2State = new LongSparseArray<Integer>(2);
            gmsgId2State.append(message.id, message.state);
            // An existing item only gets its state repainted; an unknown one is appended instead.
            if(findMessageFromMemory(gmsgId2State)){ // 消息记录存在，则刷新状态回执
                partialRefreshListView(gmsgId2State);
            }else{
                addMessagesAndConversations(message);
                // Forces a scroll to the newest item even when addMessagesAndConversations did
                // not, so the user always sees their own message.
                messageLv.setSelection(mMessageItems.size() - 1);
            }
        }
    }
    
    public void onEventMainThread(RoomMessageStateEvent event) {
        BoxLog.d(this, "event="+event);
        LongSparseArray<Integer> gmsgId2State = event.states;
        // Null or empty state maps are ignored; otherwise memory is updated first and then the
        // visible rows are repainted.
        if(gmsgId2State != null && gmsgId2State.size() != 0){
            if(findMessageFromMemory(gmsgId2State)){ // 消息状态存在，则刷新状态回执
                partialRefreshListView(gmsgId2State);
            }
        }
    }
    /**
     * 用户信息已变更
     */
    public void onEventMainThread(UserInfoChangeEvent event) {
        BoxUserInfo boxUserInfo = event.getUserInfo();
        // Builds a BaseInfo from the event with only id, name and icon set; ids of zero or below
        // are ignored.
        BaseInfo info = new BaseInfo();
        info.id = boxUserInfo.getYyuid();
        info.name = boxUserInfo.getName();
        info.icon = boxUserInfo.getIcon();
        if (info != null && info.id > 0) {
            partialRefreshListView(info);
        }        
    }
    
    /**
     * 网络状态变更
     * 
     */
    public void onEventMainThread(NetworkTypeChangeEvent event) {
        // Type 0 gets a toast; a change from type 0 to type 1 or 2 rejoins the room; any other
        // change is ignored.
        if (event.getCurrentType() == 0) {
            BoxToast.error("网络挂了...");
        } else if (event.getPreviousType() == 0 && (event.getCurrentType() == 1 || event.getCurrentType() == 2)) {
            // 网络恢复后重新进入房间
            ImClient.joinChatRoom(roomId, null);
        }
    }
    
    /**
     * 抢红包完成
     */
    public void onEventMainThread(RedEnvelopObtainEnvent event) {
        BoxLog.d(this, "event="+event);
        // Logs the snatch event and opens the red envelope list for the event's envelope id.
        if(event != null){
            MobclickAgent.onEvent(this, "room_chat_redenvlp_snatch");
            ActivityNavigationUtil.toBoxRedEnvlpList(this, event.redEnvelopeId);
        }
    }
    /**************************************************** EventBus.DEFAULT ****************************************************/
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a positive room id different from the current one matters: the main activity is
        // brought up with CLEAR_TOP carrying the new id and this screen finishes. The same id or a
        // missing one keeps the current room.
        long rid = intent.getLongExtra(BoxImRoomChatActivity.EXTRA_ROOMID, 0);
        if (rid > 0 && roomId != rid) {
            Intent i = new Intent(BoxImRoomChatActivity.this, LolBoxMainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("extra_new_conversation", rid);
            startActivity(i);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with beginConversation in onResume, so the conversation is active only while this
        // screen is in the foreground.
        AppModel.getInstance().getConversationModel().endConversation();
    }
    
    /**
     * Left empty, so room chat loads no earlier pages from the database.
     */
    @Override
    protected void getLastPageMessagesFromDb(long time) {
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers the room as the current conversation on every resume, matching
        // endConversation in onPause.
        AppModel.getInstance().getConversationModel().beginConversation(conversationBasic);
    }

    /**
     * 用户信息改变，刷新消息界面
     */
    @Override
    protected void onUserProfileChange(UserProfile user) {
        // The remark name is preferred and the nickname is used when it is empty; the whole
        // adapter is refreshed only if the user was in friendMap.
        boolean needRefresh = false;
        if (friendMap.containsKey(user.tUserBase.yyuid)) {
            SimpleUserInfo uItem = friendMap.get(user.tUserBase.yyuid);
            uItem.nickname = user.tUserBase.sNameRemark;
            if (TextUtils.isEmpty(uItem.nickname)) {
                uItem.nickname = user.tUserBase.sNickName;
            }
            uItem.portraitUrl = user.tUserBase.sIconUrl;
            needRefresh = true;
        }
        if(needRefresh){
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 部分刷新页面
     * 
     * @param info 变更后的用户信息
     */
    void partialRefreshListView(BaseInfo info){
        // Walks only the visible positions; getChildAt is relative to the first visible row, so
        // with top 10, item 12 is child 2.
        int top = messageLv.getFirstVisiblePosition();
        int bottom = messageLv.getLastVisiblePosition();
        for (int i = top; i <= bottom; ++i) {
            MessageItem mi = mMessageItems.get(i);
            // Only messages from other users are updated, and only their sender icon is redrawn,
            // through a FromRemoteHolder.
            if(!mi.isSendByLocal && mi.user != null && mi.user.id == info.id){
                View view = messageLv.getChildAt(i - top);
                Object holder = view.getTag();
                if(holder instanceof BoxImMessageItemHolderFactory.FromRemoteHolder){
                    BoxImMessageItemHolderFactory.FromRemoteHolder fromRemoteHolder = (BoxImMessageItemHolderFactory.FromRemoteHolder) holder;
                    fromRemoteHolder.mMsgSenderIconView.setIcon(info.icon, info.authType, info.authIconUrl, info.level, info.frameIconUrl);
                }
            }
        }
    }
    
    /**
     * 部分刷新消息状态
     * 
     * @param gmsgId2State 消息id到消息状态的映射
     */
    void partialRefreshListView(LongSparseArray<Integer> gmsgId2State){
        // Null or empty maps return before the list is read.
        if(gmsgId2State == null || gmsgId2State.size() == 0){
            return;
        }
        
        int top = messageLv.getFirstVisiblePosition();
        int bottom = messageLv.getLastVisiblePosition();
        for (int i = top; i <= bottom; ++i) {
            MessageItem mi = mMessageItems.get(i);
            // The map value is only used to test membership; the switch reads mi.state, which
            // findMessageFromMemory already set from the same map, so that call must come first.
            Integer state = gmsgId2State.get(mi.msgid);
            if(state != null && mi.isSendByLocal){
                View view = messageLv.getChildAt(i - top);
                Object holder = view.getTag();
                if(holder instanceof BoxImMessageItemHolderFactory.FromMeHolder){
                    BoxImMessageItemHolderFactory.FromMeHolder fromMeHolder = (BoxImMessageItemHolderFactory.FromMeHolder) holder;
                    // Both indicators are hidden first so that at most one is shown: the spinner
                    // for state 0, the resend icon for state 3, neither otherwise.
                    fromMeHolder.stateSpb.setVisibility(View.GONE);
                    fromMeHolder.resendIv.setVisibility(View.GONE);
                    switch (mi.state) {
                    case 0: // 发送中
                        fromMeHolder.stateSpb.setVisibility(View.VISIBLE);
                        break;
                    case 3: // 发送失败
                        fromMeHolder.resendIv.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                    }
                }
            }
        }
    }
    
    /**************************************************** 消息发送动作实现 ****************************************************/
    /**
     *
     * @param content 文本消息
     */
    @Override
    public void sendTextMessage(String content) {
        // Logs the shared send-button event, then sends a text message built by MessageFactory to
        // the room.
        MobclickAgent.onEvent(this, "room_chat_send_btn_click");
        ImClient.sendRoomMessage(roomId, MessageFactory.createText(content));
    }

    /**
     * @param url 语音消息的url地址
     * @param len 语音消息時長
     */
    @Override
    public void sendVoiceMessage(String url, int len) {
        MobclickAgent.onEvent(this, "room_chat_send_btn_click");
        // Voice sends log the shared send event plus a voice-specific one.
        MobclickAgent.onEvent(this, "room_chat_voice_send_click");
        ImClient.sendRoomMessage(roomId, MessageFactory.createVoice(url, len));
    }

    /**
     * @param url 图片消息地址
     */
    @Override
    public void sendImageMessage(String url) {
        MobclickAgent.onEvent(this, "room_chat_send_btn_click");
        MobclickAgent.onEvent(this, "room_chat_picture_send_click");
        // Image sends log the shared send event plus a picture-specific one.
        ImClient.sendRoomMessage(roomId, MessageFactory.createImage(url));
    }

    @Override
    protected void showTargetProfile() {
    }

    @Override
    public void sendShareLinkMessage() {
    }

    @Override
    public void sendGameMessage(MessageContent mc) {
        // The base implementation runs first; analytics and sending happen only for a non-null
        // content.
        super.sendGameMessage(mc);
        if (mc != null) {
            MobclickAgent.onEvent(this, "room_chat_game_send_click");
            ImClient.sendRoomMessage(roomId, mc);
        }
    }

    @Override
    protected void sendRedEnvlpMessage() {
        super.sendRedEnvlpMessage();
        MobclickAgent.onEvent(this, "room_chat_redenvlp_send_click");
        // Opens red envelope creation behind login, passing roomId as the target.
        ActivityNavigationUtil.toCreatePasswordPrivateRedEnvelopeActivityByLogin(this, 1, 2, roomId);
    }

    /**
     * @param serverName 服务器名
     * @param playerName 玩家名
     * @param zdl        战斗力
     */
    @Override
    public void sendZhanjiMessage(String serverName, String playerName, int zdl) {
        // 暫時不提供
    }

    @Override
    long getTargetId() {
        // The room id serves as the target id for the base activity.
        return roomId;
    }

    /**************************************************** 消息发送动作实现 ****************************************************/
}
