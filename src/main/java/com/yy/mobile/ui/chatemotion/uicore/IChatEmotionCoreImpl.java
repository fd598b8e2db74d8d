/*
 * Holds the chat input and emotion panel state for a live channel and turns it into network
 * traffic and client notifications. UI pieces register callbacks and listeners through setters.
 * The values are stored in fields, several setters also announce them to IChatEmotionClient
 * listeners through ICoreManager.notifyClients, and getters let those clients read them back.
 * Outgoing text passes through sendMessage to the channel link core. sendOwnMessage and
 * sendNoticeToFair build PublicChatMessage objects and hand them to message consumers without
 * calling the link core's sendMessage. Moral-quality queries go out through sendEntRequest, their
 * responses arrive in onReceive and are stored in CommonPref for shouldShowMoralQualityToastTime,
 * and leaving a channel calls initData to reset most stored state.
 */
package com.yy.mobile.ui.chatemotion.uicore;

import android.graphics.Color;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.yy.mobile.http.DefaultCacheController;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.richtext.RichTextManager;
import com.yy.mobile.ui.basicgunview.uicore.IDanmuViewBasicClient;
import com.yy.mobile.ui.chatemotion.data.ChatConstants;
import com.yy.mobile.ui.chatemotion.data.ChatFastSpeech;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.LinkUriProvider;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.basechannel.SessOnText;
import com.garvato.core.basechannel.SvcTextChat;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.PublicChatMessage;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.gift.IGiftCore;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.user.UserInfo;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.IHandlerCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class IChatEmotionCoreImpl extends AbstractBaseCore implements IChatEmotionCore {

    /**
     * 快捷言语列表
     */
    private List<ChatFastSpeech> speechList = new ArrayList<>();

    /**
     * 主线程Handler
     */
    private SafeDispatchHandler safeDispatchHandler = new SafeDispatchHandler(Looper.getMainLooper());
    /**
     * Optional filter for outgoing chat messages; when null, checkChatMsg returns its argument
     * unchanged.
     */
    private ChatMsgCheckCallBack mChatMsgCheckCallBack;

    /**
     * Decides whether the input method may show; when null, isImeForbidden reports false.
     */
    private ImeForbiddenCheckCallBack mImeForbiddenCheckCallBack;

    /**
     * 贵族图标提示的回调
     */
    private NobleIconTipCallBack mNobleIconTipCallBack;
    /**
     * 贵族入口的回调
     */
    private NobleIconEntraceCallBack mNobleIconEntraceCallBack;
    /**
     * 贵族表情面板的回调
     */
    private NobleEmotionFragmentCallBack mNobleEmotionFragmentCallBack;
    /**
     * Listener for the HanHua check box, stored here and pushed to clients when set; initData
     * drops it.
     */
    private CompoundButton.OnCheckedChangeListener mOnHanHuaChkStateChangedListener;
    /**
     * Written only by setSendCurrentTime and read by getLastSendTime; this class never fills it on
     * its own, and initData resets it to 0.
     */
    private long sendMessageTime;
    /**
     * Text held for the input box; setInputMsgCache and setTextToInput both write it,
     * appendTextToInput does not, and getTextFromInput reads it.
     */
    private String sendMsgCache = "";
    /**
     * Starts as an empty string, but initData sets it to null, so callers of getCurrentInputMsg
     * must accept null after leaving a channel.
     */
    private String currentInputMsg = "";
    /**
     * Starts at -1 and changes only through setMsgSendState; initData does not reset it.
     */
    private int msgSendState = -1;
    /**
     * 繁简转换转换按钮是否可用
     */
    private boolean isHanHuaEnble = false;
    /**
     * 聊天输入框的状态
     */
    private boolean chatInputState;
    /**
     * 繁简转换按钮是否勾选
     */
    private boolean isHanHuaChecked = false;
    /**
     * 普通表情按钮选中状态的监听
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    //Edittext过滤的规则
    private List<RichTextManager.Feature> featureList = new ArrayList<RichTextManager.Feature>() {
        {
            // EMOTICON is always the first entry, so the list starts non-empty and
            // getRichTextFilterFeature returns it rather than null unless a caller empties the
            // returned list.
            add(RichTextManager.Feature.EMOTICON);
        }
    };
    /**
     * Cached channel link core; read it through getChannelLinkCore, which retries the lookup while
     * this is null.
     */
    private IChannelLinkCore channelLinkCore;
    /**
     * Created lazily by addSendMsgToCacheList; initData empties it but keeps the object, while
     * clearSengMsgInfoCacheList empties it and sets it back to null.
     */
    private List<ChatMsgInfo> privateSendMsgList = null;
    private final static String TAG = IChatEmotionCoreImpl.class.getSimpleName();
    /**
     * 输入法框的高度
     */
    private int diffHeight = 0;

	/**
	 * Registers as a client first so events reach this instance, then registers the
	 * IChatEmotionProtocol types, then caches the channel link core.
	 */
	public IChatEmotionCoreImpl() {
        ICoreManager.addClient(this);
        IChatEmotionProtocol.registerProtocols();
        channelLinkCore = getChannelLinkCore();
    }

    /**
     * Asks ICoreManager again only while the cached value is null, so a lookup that failed in the
     * constructor is retried on the next use.
     */
    private IChannelLinkCore getChannelLinkCore() {
        if (channelLinkCore == null) {
            channelLinkCore = ICoreManager.getChannelLinkCore();
        }
        return channelLinkCore;
    }

    @Override
    public void setChatMsgCheckCallBack(ChatMsgCheckCallBack mChatMsgCheckCallBack) {
        this.mChatMsgCheckCallBack = mChatMsgCheckCallBack;
    }


    /**
     * The callback may return a changed or a different ChatMsgInfo; with no callback the same
     * object comes back.
     */
    @Override
    public ChatMsgInfo checkChatMsg(ChatMsgInfo chatMsginfo) {
        //首先根据回调看是否有外部需要监测聊天输入框的信息变化

        return (mChatMsgCheckCallBack != null ? mChatMsgCheckCallBack.getCheckedMsg(chatMsginfo) : chatMsginfo);


    }

    @Override
    public void setImeForbiddenCheckCallBack(ImeForbiddenCheckCallBack mImeForbiddenCheckCallBack) {
        this.mImeForbiddenCheckCallBack = mImeForbiddenCheckCallBack;
    }

    /**
     * True only when a callback is set and it refuses the input method; with no callback the input
     * method is never forbidden.
     */
    @Override
    public boolean isImeForbidden() {
        return (mImeForbiddenCheckCallBack != null && !mImeForbiddenCheckCallBack.isAllowImeShow());
    }

    /**
     * The callback is stored before clients are notified, so a client handling
     * onSetNobleIconEntranceCallBack can already read it through getNobleIconEntraceCallBack.
     */
    @Override
    public void setNobleIconEntraceCallBack(NobleIconEntraceCallBack mNobleIconEntraceCallBack) {
        this.mNobleIconEntraceCallBack = mNobleIconEntraceCallBack;
        ICoreManager.notifyClients(IChatEmotionClient.class, "onSetNobleIconEntranceCallBack");
    }

    @Override
    public NobleIconEntraceCallBack getNobleIconEntraceCallBack() {
        return mNobleIconEntraceCallBack;
    }

    /**
     * 发送消息的时候，需要发送网络数据
     */
    @Override
    public void sendMessage(ChatMsgInfo mChatMsgInfo) {

        // Any Throwable from the cores is logged and swallowed, so callers get no signal that a
        // send failed.
        try {
            // Login is checked first, so a logged-out user returns here even when the message is
            // null.
            if (!ICoreManager.getAuthCore().isLogined()) {
                //判断用户是否登录 如果没有登录 不给发消息
                MLog.info(TAG, "[ChannelLinkCoreImp Request] => [sendMessage] is fail message is null or is not login");
                return;
            }
            // Being In_Channel matters because the top and sub channel ids used next come from the
            // current channel info.
            if (mChatMsgInfo == null || getChannelLinkCore().getChannelState() != ChannelState.In_Channel) {
                //判断发送消息不能为空，判断是否在频道内
                MLog.info(TAG, "[ChannelLinkCoreImp Request] => [sendMessage] is fail and is not In_Channel");
                return;
            }

            // The first argument is the fixed value 31; the sids come from the current channel
            // info, and the length and text come from the ChatMsgInfo as given.
            SvcTextChat textChat =
                    new SvcTextChat(31, getChannelLinkCore().getCurrentChannelInfo().topSid, getChannelLinkCore().getCurrentChannelInfo().subSid, mChatMsgInfo.msgLength, mChatMsgInfo.msgToSend);
            // The bind-phone field is always the bytes of the text 0.
            textChat.mNeedBindPhone = "0".getBytes();
            // Gender is sent as the bytes of the decimal text from getGender; for example, a
            // cached Male user gives the bytes of 1.
            if (ICoreManager.getUserCore().getCacheLoginUserInfo() != null) {
                textChat.mGender = Integer.toString(getGender(ICoreManager.getUserCore().getCacheLoginUserInfo())).getBytes();
            } else {
                // With no cached user info a detail request is issued and the cache is read again;
                // if it is still null, getGender returns 2 and the message carries 2.
                ICoreManager.getUserCore().requestDetailUserInfo(ICoreManager.getAuthCore().getUserId(), false);
                textChat.mGender = Integer.toString(getGender(ICoreManager.getUserCore().getCacheLoginUserInfo())).getBytes();
            }
            //发送消息都是发送的type为31的文本消息 网络操作
            getChannelLinkCore().sendMessage(textChat);

            MLog.info(TAG, "[IChatEmotionCoreImpl Request] => [sendMessage]"
                    + " [currentChannelInfo.topSid] : " + getChannelLinkCore().getCurrentChannelInfo().topSid
                    + " [currentChannelInfo.subSid] " + ": " + getChannelLinkCore().getCurrentChannelInfo().subSid
                    + " uid " + ": " + ICoreManager.getAuthCore().getUserId()
                    + " message " + ": " + mChatMsgInfo.msgToSend
                    + " message Length " + ": " + mChatMsgInfo.msgLength
                    + " [currentChannelInfo.guestMaxLength] " + ": " + getChannelLinkCore().getCurrentChannelInfo().guestMaxLength
                    + " [currentChannelInfo.forbidGuestSendUrl] " + ": " + getChannelLinkCore().getCurrentChannelInfo().forbidGuestSendUrl
                    + " [currentChannelInfo.forbidMemberSendUrl] " + ": " + getChannelLinkCore().getCurrentChannelInfo().forbidMemberSendUrl
                    + " [currentChannelInfo.isGuestLimited] " + ": " + getChannelLinkCore().getCurrentChannelInfo().isGuestLimited
                    + " [currentChannelLoginUserPowerInfo.channelRolerMap] " + ": "
                    + (getChannelLinkCore().getCurrentChannelLoginUserPowerInfo() == null ? "null" : getChannelLinkCore().getCurrentChannelLoginUserPowerInfo().channelRolerMap)
            );


        } catch (Throwable e) {
            MLog.error(this, e);
        }
    }

    /**
     * Female maps to 0, Male to 1, and any other value or a null info to 2; when info is non-null
     * its gender must also be non-null, or equals throws.
     */
    private int getGender(UserInfo info) {
        if (info != null) {
            if (info.gender.equals(UserInfo.Gender.Female)) {
                return 0;
            } else if (info.gender.equals(UserInfo.Gender.Male)) {
                return 1;
            } else {
                return 2;
            }
        }
        return 2;
    }

    @Override
    public void sendOwnMessage(String message) {
        // Two separate messages are built from the same text: the first goes to danmu clients and
        // the gift core, the second is appended through the channel link core, so those consumers
        // never share one instance.
        ChannelMessage msg = buildChannelMessage(message);
        MLog.info(this, "sendOwnMessage message = " + msg);
        notifyClients(IDanmuViewBasicClient.class, "onMineMessage", msg);
        ICoreManager.getCore(IGiftCore.class).addChannelChatMessage(msg);
        ChannelMessage msg2 = buildChannelMessage(message);
        getChannelLinkCore().appendChannelMsg(msg2);
    }

    private ChannelMessage buildChannelMessage(String message) {
        PublicChatMessage msg = new PublicChatMessage();
        msg.sid = getChannelLinkCore().getCurrentChannelInfo().topSid;

        // The uid is filled only while in the channel; otherwise it keeps whatever default
        // PublicChatMessage gives it.
        if (getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            msg.uid = ICoreManager.getAuthCore().getUserId();
        }
        msg.text = message;

        // 取用户信息，如果用户信息不在的话先把登录名填上去
        if (ICoreManager.getUserCore().getCacheLoginUserInfo() != null && ICoreManager.getUserCore().getCacheLoginUserInfo().nickName != null) {
            msg.nickname = ICoreManager.getUserCore().getCacheLoginUserInfo().nickName;
        } else {
            msg.nickname = ICoreManager.getAuthCore().getAccountName();
        }
        return msg;
    }

    @Override
    public void setCurrentInputMsg(String msg) {
        this.currentInputMsg = msg;
    }

    @Override
    public String getCurrentInputMsg() {
        return this.currentInputMsg;
    }

    @Override
    public void setInputMsgCache(String msg) {
        this.sendMsgCache = msg;
    }

    /**
     * 设置文字直接到EditText
     */
    @Override
    public void setTextToInput(String msg) {
        // Unlike setInputMsgCache, this also tells clients to replace the input box text, so the
        // cache and the box stay in step.
        sendMsgCache = msg;
        ICoreManager.notifyClients(IChatEmotionClient.class, "onSetTextToInput", msg);
    }

    @Override
    public String getTextFromInput() {
        return this.sendMsgCache;
    }

    /**
     * 添加文字到EditText
     */
    @Override
    public void appendTextToInput(String msg) {
        // Only notifies clients; sendMsgCache is not updated, so getTextFromInput lacks the
        // appended text unless someone later calls setInputMsgCache.
        ICoreManager.notifyClients(IChatEmotionClient.class, "onAppendTextToInput", msg);
    }

    @Override
    public void setMsgSendState(int state) {
        this.msgSendState = state;
    }

    @Override
    public int getMsgSendState() {
        return this.msgSendState;
    }

    @Override
    public void setHanHuaBtnEnable(boolean enable) {
        // The flag is stored before the broadcast, so clients reacting to onSetHanHuaBtnEnable
        // read the new value from getHanHuaBtnEnable.
        this.isHanHuaEnble = enable;
        ICoreManager.notifyClients(IChatEmotionClient.class, "onSetHanHuaBtnEnable", enable);
    }

    @Override
    public boolean getHanHuaBtnEnable() {
        return this.isHanHuaEnble;
    }

    @Override
    public void setHanHuaChkStateChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        this.mOnHanHuaChkStateChangedListener = listener;
        ICoreManager.notifyClients(IChatEmotionClient.class, "onSetHanHuaChkStateChangeListener", listener);
    }

    @Override
    public CompoundButton.OnCheckedChangeListener getHanHuaChkStateChangeListener() {
        return this.mOnHanHuaChkStateChangedListener;
    }

    @Override
    public void setHanHuaChkState(boolean checked) {
        // Unlike the enable flag, the checked state is only stored; no clients are notified.
        this.isHanHuaChecked = checked;
    }

    @Override
    public boolean getHanHuaChkState() {
        return this.isHanHuaChecked;
    }

    /**
     * 设置普通表情按钮的状态监听
     */
    @Override
    public void setOnNormalEmoIconCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
        ICoreManager.notifyClients(IChatEmotionClient.class, "onSetNormalEmoIconCheckedChangeListener", listener);
    }

    @Override
    public CompoundButton.OnCheckedChangeListener getNormalEmoIconCheckedChangeListener() {
        return this.mOnCheckedChangeListener;
    }

    @Override
    public void setNormalEmotionIconChecked(boolean checked) {
        // Nothing is stored here; the checked state lives only in the clients that receive the
        // event.
        ICoreManager.notifyClients(IChatEmotionClient.class, "onSetNormalEmotionIconChecked", checked);
    }

    @Override
    public void setNobleIconTipCallBack(NobleIconTipCallBack mNobleIconTipCallBack) {
        this.mNobleIconTipCallBack = mNobleIconTipCallBack;
    }

    @Override
    public NobleIconTipCallBack getNobleIconTipCallBack() {
        return mNobleIconTipCallBack;
    }

    /**
     * 添加EditText文本的过滤规则
     */
    @Override
    public void addRichTextFilterFeature(RichTextManager.Feature feature) {
        // Null is rejected but duplicates are not, so adding EMOTICON again gives a list with two
        // EMOTICON entries.
        if (feature != null && feature instanceof RichTextManager.Feature) {
            featureList.add(feature);
        }
    }

    @Override
    public List<RichTextManager.Feature> getRichTextFilterFeature() {
        // Returns the live list rather than a copy, so callers that change it change the filter
        // rules; an empty list is reported as null.
        return (featureList != null && featureList.size() > 0) ? featureList : null;
    }

    @Override
    public void deleteInputMsg() {
        // Only broadcasts; sendMsgCache and currentInputMsg keep their values.
        ICoreManager.notifyClients(IChatEmotionClient.class, "onDeleteInputMsg");
    }

    /**
     * Shows a toast about the send ban. A non-negative remaining time from IMobileLiveCore picks
     * the strings without forever in their names, and a negative one picks the forever strings.
     * uType 1 picks the by_anchor string and every other value the by_manager one. Any Exception
     * is logged and swallowed.
     */
    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void onForbidUserSendMsgBc(int uType) {
        MLog.info(this, "IChatEmotionCoreImpl onForbidUserSendMsgBc");
        try {
            if (ICoreManager.getCore(IMobileLiveCore.class).getLeftSendMessageEnableTime() >= 0) {
                if (uType == 1) {
                    Toast.makeText(getContext(), getContext().getString(R.string.mobile_live_danmaku_forbid_two_m_by_anchor), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.mobile_live_danmaku_forbid_two_m_by_manager), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (uType == 1) {
                    Toast.makeText(getContext(), getContext().getString(R.string.mobile_live_danmu_forbid_send_message_forever_by_anchor), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.mobile_live_danmu_forbid_send_message_forever_by_manager), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            MLog.debug(this, "主播被官方禁言异常");
            e.printStackTrace();
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onChannelCurrentLoginRolers(final ChannelInfo channelInfo, final ChannelLoginUserPowerInfo channelLoginUserPowerInfo, boolean isRequest) {
        // Only a call with isRequest true, whose role info passes isChannelMA for its own top and
        // sub ids, schedules the event; other calls do nothing.
        if (isRequest && channelLoginUserPowerInfo != null && channelLoginUserPowerInfo.isChannelMA(channelLoginUserPowerInfo.topSid, channelLoginUserPowerInfo.subSid)) {
            final ChannelLoginUserPowerInfo _channelLoginUserPowerInfo = channelLoginUserPowerInfo;

            // The event goes through the main-looper handler after 3000 ms and is then delivered
            // by the handler core's main-thread notify; the role info is captured in a final local
            // for the Runnable.
            safeDispatchHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChatEmotionClient.class,
                            "onRealNameCertificate", _channelLoginUserPowerInfo);
                }
            }, 3000L);

        }
    }

    /**
     * The list is created on first use, and failures are logged rather than thrown.
     */
    @Override
    public void addSendMsgToCacheList(ChatMsgInfo chatMsgInfo) {
        try {
            if (privateSendMsgList == null)
                privateSendMsgList = new ArrayList<>();
            if (privateSendMsgList != null)
                privateSendMsgList.add(chatMsgInfo);
        } catch (Throwable throwable) {
            MLog.info(this, "[userx] cache chatMsgInfo failed ! " + throwable);
        }
    }

    /**
     * 从缓存中移除消息，当前始终返回false
     */
    @Override
    public boolean removeMsgFromCacheList(SessOnText etSessOnText) {
        return false;
    }

    /**
     * Sets the list back to null, so the next addSendMsgToCacheList creates a fresh one.
     */
    @Override
    public void clearSengMsgInfoCacheList() {
        if (privateSendMsgList != null) {
            privateSendMsgList.clear();
            privateSendMsgList = null;
        }
    }

    @Override
    public void setIMEHeight(int diffHeight) {
        this.diffHeight = diffHeight;
    }

    @Override
    public int getIMEHeight() {
        return diffHeight;
    }

    /**
     * 获取快捷言语列表
     */
    @Override
    public void getQuickSpeech() {
        // Success, parse failure and network error all end with onGetSpeechList on the main
        // thread, so clients get a callback on every path, each carrying the whole speechList.
        ResponseListener<String> listener = new ResponseListener<String>() {

            @Override
            public void onResponse(final String response) {
                // Parsing is handed to ScheduledTask with zero delay instead of running inside the
                // response callback.
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MLog.info(this, "getQuickSpeech response = " + response);
                            JsonParser parser = new JsonParser();
                            JsonObject object = parser.parse(response).getAsJsonObject();
                            if (object != null) {
                                // All strings under words go into one ChatFastSpeech; for example,
                                // words ["a","b"] plus two channelWords objects adds three entries
                                // to speechList.
                                JsonArray array = object.getAsJsonArray("words");
                                if (array != null && array.size() > 0) {
                                    ChatFastSpeech mChatFastSpeech = new ChatFastSpeech();
                                    Gson gson = new Gson();
                                    mChatFastSpeech.words = gson.fromJson(array, new TypeToken<List<String>>() {
                                    }.getType());
                                    // Entries are appended to the shared list, and initData does
                                    // not clear it, so each call adds to what earlier calls
                                    // stored.
                                    speechList.add(mChatFastSpeech);
                                }
                                JsonArray channelWordsArray = object.getAsJsonArray("channelWords");
                                if (channelWordsArray != null && channelWordsArray.size() > 0) {
                                    for (int i = 0; i < channelWordsArray.size(); i++) {
                                        JsonObject jsonObject = channelWordsArray.get(i).getAsJsonObject();
                                        // Each channelWords element becomes its own ChatFastSpeech
                                        // through the util JsonParser rather than Gson.
                                        ChatFastSpeech channelFastSpeech = com.yy.mobile.util.json.JsonParser.parseJsonObject(jsonObject, ChatFastSpeech.class);
                                        speechList.add(channelFastSpeech);
                                    }
                                }
                            }
                            ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChatEmotionClient.class, "onGetSpeechList",
                                    speechList);
                        } catch (Throwable t) {
                            // A failure part-way leaves the entries added before it in speechList,
                            // and those are still delivered.
                            MLog.error(this, "getQuickSpeech Throwable error" + t.toString());
                            ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChatEmotionClient.class, "onGetSpeechList",
                                    speechList);
                        }
                    }
                }, 0L);
            }
        };

        ResponseErrorListener errListener = new ResponseErrorListener() {

            @Override
            public void onErrorResponse(RequestError error) {
                MLog.error(this, "getQuickSpeech onErrorResponse = " + error);
                ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChatEmotionClient.class, "onGetSpeechList",
                        speechList);
            }
        };

        String url = LinkUriProvider.CHAT_FAST_SPEECH;
        RequestParam params = CommonParamUtil.fillCommonParam();
        params.setCacheController(new DefaultCacheController());
        RequestManager.instance().submitStringQueryRequest(url, params, listener, errListener);
        MLog.info(this, "getQuickSpeech");
    }

    @Override
    public void setChatInputState(boolean state) {
        this.chatInputState = state;
    }

    @Override
    public boolean getChatInputState() {
        return chatInputState;
    }

    @Override
    public void setNobleEmotionFragmentCallBack(NobleEmotionFragmentCallBack mNobleEmotionFragmentCallBack) {
        this.mNobleEmotionFragmentCallBack = mNobleEmotionFragmentCallBack;

        // Stored before the broadcast, so clients handling onSetNobleIconPanelCallBack can fetch
        // it through getNobleEmotionFragmentCallBack.
        ICoreManager.notifyClients(IChatEmotionClient.class, "onSetNobleIconPanelCallBack");
    }

    @Override
    public NobleEmotionFragmentCallBack getNobleEmotionFragmentCallBack() {
        return mNobleEmotionFragmentCallBack;
    }

    @Override
    public void showChatInputBroadcast(boolean isShow) {
        // Delivered through the handler core's main-thread notify, so receiving clients run on the
        // main thread.
        ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChatEmotionClient.class,
                "onShowChatInputBroadcast", isShow);
    }

    @Override
    public void sendNoticeToFair(String noticeText) {
        try {
            PublicChatMessage message = new PublicChatMessage();
            // Builds a notice with priority 2, uid 0 and an empty nickname, with the whole text
            // drawn in a single color span.
            message.channel_message_type = ChannelMessage.ChannelMsgType.NOTICE_MESSAGE_TYPE;
            message.priority = 2;
            message.uid = 0;
            message.sid = getChannelLinkCore().getCurrentChannelInfo().topSid;
            message.nickname = "";
            message.text = noticeText;
            SpannableStringBuilder spannable = new SpannableStringBuilder(message.text);
            // The span runs from 0 to the text length, so every character gets the color;
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge uncolored.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#bae05d")), 0, message.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            message.spannable = spannable;
            // The notice is appended through the channel link core rather than sent; exceptions
            // are logged by message only.
            getChannelLinkCore().appendChannelMsg(message);
        } catch (Exception e) {
            MLog.error(this, e.getMessage());
        }
    }

    @Override
    public void requestQueryUserMoral() {
        MLog.debug(this, "[requestQueryUserMoral]");
        IChatEmotionProtocol.PQueryUserMoralReq moralReq = new IChatEmotionProtocol.PQueryUserMoralReq();
        sendEntRequest(moralReq);
    }

    @Override
    public void requestMoralQualityState() {
        MLog.debug(this, "[requestMoralQualityState]");
        IChatEmotionProtocol.PQueryUserMoralQualityStateReq moralStateReq = new IChatEmotionProtocol.PQueryUserMoralQualityStateReq();
        // Every state query carries the extendInfo entry new=1.
        moralStateReq.extendInfo.put("new", "1");
        sendEntRequest(moralStateReq);
    }

    @Override
    public void updateLastMoralQualityToastTime() {
        // Stores the time in milliseconds; shouldShowMoralQualityToastTime compares against it.
        CommonPref.instance().putLong(ChatConstants.getUserMoralQualityNoticeToastLastTimeKey(), System.currentTimeMillis());
    }

    @Override
    public boolean shouldShowMoralQualityToastTime() {
        // The period is in seconds, taken from the last in-range state response stored by
        // onReceive, and defaults to 0.
        int toastPeriod = CommonPref.instance().getInt("moral_quality_notice_toast_period", 0);
        long nowTime = System.currentTimeMillis();
        long lastToastTime = CommonPref.instance().getLong(ChatConstants.getUserMoralQualityNoticeToastLastTimeKey(), 0);
        // A missing timestamp always allows the toast; otherwise the whole seconds elapsed must
        // exceed the period. For example, period 3600 with a toast 7200000 ms ago gives 7200 >
        // 3600, true, while period 0 with 999 ms elapsed gives 0 and returns false.
        return lastToastTime == 0 || (nowTime - lastToastTime) / 1000 > toastPeriod;
    }

    @Override
    public void setSendCurrentTime(long currentTime) {
        sendMessageTime = currentTime;
    }

    @Override
    public long getLastSendTime() {
        return sendMessageTime;
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginSucceed(long userId) {
        // Each login refreshes the moral quality state, and onReceive stores the response in
        // CommonPref.
        requestMoralQualityState();
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol p) {
        // Only moral-quality max-type messages are handled; the min type selects the cast, so each
        // branch relies on the protocol class matching its min type.
        if (p.getMaxType().equals(IChatEmotionProtocol.MsgMaxType.MSG_MORAL_QUALITY_MAX)) {
            if (p.getMinType().equals(IChatEmotionProtocol.MsgMinType.MSGMIN_MORAL_QUALITY_TOAST_INFO_NOTICE)) {
                IChatEmotionProtocol.PMoralQualityToastInfoNotice notice = (IChatEmotionProtocol.PMoralQualityToastInfoNotice) p;
                MLog.info(this, "[onReceive] notice=" + notice);
                ICoreManager.notifyClients(IChatEmotionClient.class, "onTypeCViolationNotice", notice.toastInfo);

            } else if (p.getMinType().equals(IChatEmotionProtocol.MsgMinType.MSGMIN_QUERY_USER_MORAL_QUALITY_STATE_RSP)) {
                IChatEmotionProtocol.PQueryUserMoralQualityStateRsp qualityStateRsp = (IChatEmotionProtocol.PQueryUserMoralQualityStateRsp) p;
                MLog.info(this, "[onReceive] qualityStateRsp=" + qualityStateRsp);
                // States outside 0..4 are ignored and none of the three preferences are written;
                // for example, state 5 leaves the previous period and flag in place.
                if (qualityStateRsp.state.intValue() >= 0 && qualityStateRsp.state.intValue() <= 4) {
                    CommonPref.instance().putInt(ChatConstants.getUserMoralQualityStateKey(), qualityStateRsp.state.intValue());
                    CommonPref.instance().putInt("moral_quality_notice_toast_period", qualityStateRsp.toastPeriod.intValue());
                    CommonPref.instance().putInt(ChatConstants.getUserMoralQualityFlagKey(), qualityStateRsp.flag.intValue());
                }
            } else if (p.getMinType().equals(IChatEmotionProtocol.MsgMinType.MSGMIN_QUERY_USER_MORAL_RSP)) {
                IChatEmotionProtocol.PQueryUserMoralRsp qualityRsp = (IChatEmotionProtocol.PQueryUserMoralRsp) p;
                MLog.info(this, "[onReceive] PQueryUserMoralRsp=" + qualityRsp);
                // Only the point value is forwarded to clients.
                ICoreManager.notifyClients(IChatEmotionClient.class, "onQueryUserMoralRsp", qualityRsp.point.intValue());
            }
        }
    }

    /**
     * Drops every stored callback and listener and resets the input text, HanHua flags, IME height
     * and send time. speechList, featureList, msgSendState, chatInputState and the channel link
     * core keep their values, and the private message list is emptied but kept.
     */
    @Override
    public void initData() {

        mImeForbiddenCheckCallBack = null;

        mChatMsgCheckCallBack = null;


        mNobleEmotionFragmentCallBack = null;

        mOnHanHuaChkStateChangedListener = null;


        sendMsgCache = "";

        currentInputMsg = null;

        mOnCheckedChangeListener = null;

        isHanHuaEnble = false;

        isHanHuaChecked = false;

        diffHeight = 0;

        mNobleIconTipCallBack = null;

        if (privateSendMsgList != null) {
            privateSendMsgList.clear();
        }
        mNobleIconEntraceCallBack = null;
        sendMessageTime = 0;
    }

    /**
     * Leaving any channel drops the callbacks and input text that belonged to it.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo channelInfo) {
        MLog.debug(this, "IChatEmotionCoreImpl leaveChannel init cache data");
        initData();
    }


}
