/*
 * Routes live-channel chat events into the base model's shared chat queues. It folds other users'
 * free like-lamp messages and their enter messages into one merged entry per kind, instead of one
 * line per message. filterMessage buffers those two kinds in mergeMessageMap, forwards the
 * noble-upgrade and true-love kinds to broadcast clients as revenue messages, and appends
 * everything else directly. Every GATHER_MESSAGE_INTERVAL, gatherMessageRunnable moves the
 * buffered entries into chatCacheList, puts one chosen at random last, and empties the map. After
 * each list refresh, updateMergeMessageRunnable steps that last entry through its stored
 * nicknames, one per PER_CAROUSEL_INTERVAL delay.
 */
package com.yy.mobile.ui.publicchat.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.yy.mobile.image.ImageManager;
import com.yy.mobile.ui.likelamp.LikeLampChannelMessage;
import com.yy.mobile.ui.publicchat.EnterChannelMessage;
import com.yy.mobile.ui.publicchat.MergeChannelMessage;
import com.yy.mobile.ui.publicchat.MergeMessageInfo;
import com.yy.mobile.ui.publicchat.NickClickableSpan;
import com.yy.mobile.ui.publicchat.PublicChatRevenueController;
import com.yy.mobile.ui.publicchat.core.IPublicChatBroadcastClient;
import com.yy.mobile.ui.publicchat.core.IPublicChatBroadcastCore;
import com.yy.mobile.ui.streamlight.EntIdentityIconSet;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.SessOnText;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.NoticeMessage;
import com.garvato.core.channel.PublicChatMessage;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.noble.NobleLevelUpgradeChannelMessage;
import com.garvato.core.truelove.TrueLoveMessage;
import com.garvato.yylive.R;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公聊业务逻辑处理模块（直播）
 */
public class PublicChatLiveModel extends PublicChatBaseModel {

    /**
     * Milliseconds between gather runs on mThreadHandler; also the delay before the first run
     * started in initModel.
     */
    private final long GATHER_MESSAGE_INTERVAL = 3000;
    /**
     * Milliseconds to wait before each carousel step of the merged entry shown last.
     */
    private final long PER_CAROUSEL_INTERVAL = 250;

    //进场昵称最长长度
    private final int ENTER_NICKNAME_LIMIT = 13;
    //进场附近昵称最长
    private final int NEAR_ENTER_NICKNAME_LIMIT = 9;
    //点亮昵称最长
    private final int LIKELAMP_NICKNAME_LIMIT = 11;

    /**
     * Holds at most one merged entry per merge type between gather runs; appendMergeMessage fills
     * it and gatherMessageRunnable drains and clears it. A ConcurrentHashMap's iterator tolerates
     * puts made while a gather is iterating.
     */
    protected final ConcurrentHashMap<MergeChannelMessage.MergeMessageType, MergeChannelMessage> mergeMessageMap = new ConcurrentHashMap<MergeChannelMessage.MergeMessageType, MergeChannelMessage>();

    /**
     * Set by a gather run that placed a carousel entry last; updateDataSet reads it once to
     * schedule the first carousel step and then resets it.
     */
    private boolean isMergeMessage = false;
    /**
     * uniqueId of the entry chosen for the carousel; updateMergeMessageRunnable steps the last
     * merged entry in chatCacheList only when its id matches, so an entry left from an earlier
     * gather is not rotated.
     */
    private String mShowingMergeMsgId = "";
    /**
     * Bound to the looper of the thread that constructs the model; it runs only the gather loop,
     * separately from the base model's safeDispatchHandler.
     */
    private SafeDispatchHandler mThreadHandler = new SafeDispatchHandler(Looper.myLooper());

    /**
     * Sample nicknames read only by newMessage, indexed modulo 10.
     */
    String[] nameList = new String[]{"零零魂九昵称很长呢长长常常常常够累", "一休", "蠢二", "张三", "李四", "赵武 昵称很长长长常常常常", "陆六", "单七", "王八", "what about english name how long"};
    /**
     * Keeps the nickname span made by the most recent like-lamp text rebuild.
     */
    private NickClickableSpan nickClickableSpan = null;
    /**
     * Counters used by newMessage to number its generated likes and enters.
     */
    int likeCount = 0;
    int enterCount = 0;


    @Override
    public void initModel(Context mContext) {
        // If the user is already in a channel at init, post the rule and safety notices. Unless
        // the logged-in user is the one broadcasting live, also request the enter-channel
        // broadcast. The gather loop is started either way and then re-posts itself forever.
        super.initModel(mContext);
        if (ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            ruleNotice();
            safeNotice();
            if (!ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive())
                ICoreManager.getCore(IPublicChatBroadcastCore.class).enterChannelRequest();
        }
        mThreadHandler.postDelayed(gatherMessageRunnable, GATHER_MESSAGE_INTERVAL);
    }

    /**
     * Null messages are ignored. Because of the uid checks, the user's own free likes and enters
     * are not merged; they fall through to appendChannelMessage like any other message. Paid
     * like-lamp messages also fall through.
     */
    public void filterMessage(ChannelMessage message) {
        if (message != null) {
            if (message instanceof LikeLampChannelMessage && message.uid != ICoreManager.getAuthCore().getUserId() && ((LikeLampChannelMessage) message).isPaidLikeLamp == false) {
                //免费点亮消息
                appendMergeMessage(message, MergeChannelMessage.MergeMessageType.FREE_LIKE);
            } else if (message instanceof EnterChannelMessage && message.uid != ICoreManager.getAuthCore().getUserId()) {
                //附近用户进场消息
                appendMergeMessage(message, MergeChannelMessage.MergeMessageType.ENTER);
            } else if (message instanceof NobleLevelUpgradeChannelMessage) {
                //用户升级消息
                ICoreManager.notifyClients(IPublicChatBroadcastClient.class, "appendRevenueMessage", message, PublicChatRevenueController.Priority.NOBLE);
            } else if (message instanceof TrueLoveMessage) {

                //爱恋消息
                ICoreManager.notifyClients(IPublicChatBroadcastClient.class, "appendRevenueMessage", message, PublicChatRevenueController.Priority.TRUE_LOVE);
            } else {
                //其他消息直接追加
                appendChannelMessage(message);
            }
        }
    }

    /**
     * @param msg       需要追加的消息
     * @param mergeType 合并消息的类型
     */
    private void appendMergeMessage(ChannelMessage msg, MergeChannelMessage.MergeMessageType mergeType) {
        // Null, empty or whitespace-only nicknames are dropped, since the merged text is built
        // around the nickname.
        if (TextUtils.isEmpty(msg.nickname) || TextUtils.isEmpty(msg.nickname.trim())) {
            return;
        }
        // Removes the platform line separator from the incoming message's own nickname, so the
        // merged text stays on one line.
        msg.nickname = msg.nickname.replace(System.getProperty("line.separator"), "");
        MergeChannelMessage mergeMsg = mergeMessageMap.get(mergeType);
        // The first message of this type since the last gather creates the entry. Its list is
        // still empty here, so createSpannable only returns the entry's current spannable; the
        // text is built for real in gatherMessageRunnable.
        if (mergeMsg == null) {
            mergeMsg = new MergeChannelMessage();
            mergeMsg.mergeType = mergeType;
            // 用于回显的信息
            mergeMsg.nickname = msg.nickname;
            mergeMsg.uid = msg.uid;
            mergeMsg.nobleLevel = msg.nobleLevel;
            mergeMsg.spannable = createSpannable(mergeMsg);
            mergeMessageMap.put(mergeType, mergeMsg);

        }
        // Keeps only the first 10 nicknames per gather window; later messages of the same type
        // still count toward nothing and are dropped.
        if (mergeMsg.mergeMsgList == null || mergeMsg.mergeMsgList.size() < 10) {
            // 只能保存前10个数据
            MergeMessageInfo info = new MergeMessageInfo();
            info.nickname = msg.nickname;
            info.uid = msg.uid;
            info.nobleLevel = msg.nobleLevel;
            mergeMsg.addMergeMessageInfo(info);
        }
    }

    @Override
    protected void updateDataSet(ConcurrentLinkedQueue<ChannelMessage> messageList) {
        // After the base refresh, any pending carousel step is cancelled. Only the refresh that
        // follows a gather which placed a carousel entry clears isUpdateData and schedules the
        // first step; resetting isMergeMessage keeps later refreshes from scheduling again.
        super.updateDataSet(messageList);
        safeDispatchHandler.removeCallbacks(updateMergeMessageRunnable);
        if (isMergeMessage) {
            isUpdateData = false;
            safeDispatchHandler.postDelayed(updateMergeMessageRunnable, PER_CAROUSEL_INTERVAL);
        }
        isMergeMessage = false;
    }


    protected void updateMergeMessage(MergeChannelMessage msg) {
        // With no listener attached, a carousel step changes the entry's data but nothing is
        // redrawn.
        if (flushDataListener != null) {
            flushDataListener.updateMergeMessage(msg);
        }
    }

    @CoreEvent(coreClientClass = IPublicChatBroadcastClient.class)
    public void isMergeMessageVisibleInLast(boolean isVisible) {
        // Broadcast clients report whether the merged entry is visible at the end of the list:
        // visible re-arms the carousel delay, hidden only cancels it.
        safeDispatchHandler.removeCallbacks(updateMergeMessageRunnable);
        if (isVisible) {
            safeDispatchHandler.postDelayed(updateMergeMessageRunnable, PER_CAROUSEL_INTERVAL);
        }
    }

    /**
     * 测试使用
     */
    private void newMessage() {
        // Fills mergeMessageMap with 50 random synthetic entries, mirroring appendMergeMessage but
        // without the nickname checks or an initial spannable.
        likeCount = 0;
        enterCount = 0;
        // 给点赞,新增消息
        for (int i = 0; i < 50; i++) {
            // rand is 0 or 1. The branch is chosen by comparing rand with FREE_LIKE.value(), and
            // the map key by valueOf(rand), so both follow the same mapping.
            int rand = (int) (Math.random() * 2);
            ChannelMessage msg;
            if (rand == MergeChannelMessage.MergeMessageType.FREE_LIKE.value()) {
                msg = new NoticeMessage();
                msg.nickname = nameList[likeCount % 10] + " 点赞 " + likeCount;
                msg.text = msg.nickname + " 点赞了";
                // Separate uid bases keep the generated like and enter uids apart.
                msg.uid = 10000000 + likeCount;
                likeCount++;
            } else {
                msg = new NoticeMessage();
                msg.nickname = nameList[enterCount % 10] + " 进场 " + enterCount;
                msg.text = "欢迎 " + msg.nickname + " 进入直播间";
                msg.uid = 20000000 + enterCount;
                enterCount++;
            }
            int level = (int) (Math.random() * 5);
            msg.nobleLevel = level;
            MergeChannelMessage.MergeMessageType type = MergeChannelMessage.MergeMessageType.valueOf(rand);
            MergeChannelMessage mergeMsg = mergeMessageMap.get(type);
            if (mergeMsg == null) {
                mergeMsg = new MergeChannelMessage();
                mergeMsg.mergeType = type;
                // 用于回显的信息
                mergeMsg.nickname = msg.nickname;
                mergeMsg.uid = msg.uid;
                mergeMsg.nobleLevel = msg.nobleLevel;
                mergeMessageMap.put(type, mergeMsg);
            }
            if (mergeMsg.mergeMsgList == null || mergeMsg.mergeMsgList.size() < 10) {
                // 只能保存前10个数据
                MergeMessageInfo info = new MergeMessageInfo();
                info.nickname = msg.nickname;
                info.uid = msg.uid;
                info.nobleLevel = msg.nobleLevel;
                mergeMsg.addMergeMessageInfo(info);
            }
        }
    }

    /**
     * 把消息加回显示集合
     */
    private synchronized void addMessageToShowList(ChannelMessage msg) {
        // When the list already holds 200 or more items, one head element is dropped before the
        // add. Being synchronized, the check and the add run under the model's lock together with
        // its other synchronized methods.
        if (msg != null) {
            if (chatCacheList.size() >= 200) {
                chatCacheList.poll();
            }
            chatCacheList.add(msg);
        }
    }

    private SpannableStringBuilder createSpannable(MergeChannelMessage mergeMsg) {
        // Only the two merge types get styled text; any other type falls back to a plain builder
        // over the entry's text.
        if (MergeChannelMessage.MergeMessageType.FREE_LIKE == mergeMsg.mergeType) {
            return createLikeSpannable(mergeMsg);
        } else if (MergeChannelMessage.MergeMessageType.ENTER == mergeMsg.mergeType) {
            return createEnterSpannable(mergeMsg);
        }
        return new SpannableStringBuilder(mergeMsg.text);
    }

    /**
     * 生成附近进场的Spannable
     */
    private SpannableStringBuilder createEnterSpannable(MergeChannelMessage mergeMsg) {
        // With no stored nicknames the previous spannable is kept unchanged; otherwise the text is
        // rebuilt from the first stored nickname, which is where the carousel starts.
        if (mergeMsg.mergeMsgList == null || mergeMsg.mergeMsgList.isEmpty()) {
            return mergeMsg.spannable;
        }
        MergeMessageInfo info = mergeMsg.mergeMsgList.get(0);
        mergeMsg.spannable = generateEnterSpannable(info);
        return mergeMsg.spannable;
    }


    private SpannableStringBuilder generateEnterSpannable(MergeMessageInfo info) {
        SpannableStringBuilder spannable;
        String tempText = " 来了";
        if (info == null) {
            return new SpannableStringBuilder(tempText);
        }
        //不需要主播徽标
        info.nobleLevel = 0;
        //限制昵称长度，图标长度+点亮句长度
        String name = nicknameLimit(info.nickname, info.nobleLevel, ENTER_NICKNAME_LIMIT, "[noblelv]");
        // Example: a 16-character nickname exceeds 13, so it becomes its first 10 characters plus
        // "...", and the text is that name followed by " 来了".
        String text = name + tempText;
        spannable = new SpannableStringBuilder(text);
        // The name is a prefix of text, so nickStart is 0. The end check holds because the suffix
        // follows the name, so the clickable span covers only the name.
        int nickStart = text.lastIndexOf(name);
        if (nickStart >= 0 && name.length() + nickStart < spannable.length()) {
            spannable.setSpan(new NickClickableSpan(true, info.uid), nickStart, name.length() + nickStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (null != spannable) {
            // The colour span runs over the whole text, the name included.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffda81")), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (info.nobleLevel > 0) {
                int end = text.indexOf("[noblelv]");
                if (end > -1) {
                    Drawable nobledrawable = mContext.getResources().getDrawable(EntIdentityIconSet.getIconResId(info.nobleLevel));
                    if (nobledrawable != null) {
                        nobledrawable.setBounds(0, 0, mGiftMessageImageSize, mGiftMessageImageSize);
                        CustomImageSpan imageSpan = new CustomImageSpan(nobledrawable, 2, 0, ResolutionUtils.convertDpToPixel(6.0f, mContext));
                        spannable.setSpan(imageSpan, end, end + "[noblelv]".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return spannable;
    }

    private SpannableStringBuilder createLikeSpannable(MergeChannelMessage mergeMsg) {
        // Same rule as createEnterSpannable: an empty list keeps the old spannable, otherwise the
        // first stored nickname is used.
        if (mergeMsg.mergeMsgList == null || mergeMsg.mergeMsgList.isEmpty()) {
            return mergeMsg.spannable;
        }
        MergeMessageInfo info = mergeMsg.mergeMsgList.get(0);
        mergeMsg.spannable = generateLikeLampSpannable(info);
        return mergeMsg.spannable;
    }

    /**
     * 免费和付费点亮小灯泡spannable
     *
     * @param gSEmotionString 免费和付费点亮的内容
     * @param bitmapDrawable  付费点亮图标
     */
    public SpannableStringBuilder getLocalPayLampIcon(String gSEmotionString, BitmapDrawable bitmapDrawable) {
        // Returns null for empty input. Otherwise every literal "lampIcon" in the string is
        // covered by an image span drawn from the given drawable at 18dp square. All spans share
        // that one drawable, and it must be non-null for any non-empty input.
        SpannableStringBuilder ssb;
        if (FP.empty(gSEmotionString)) {
            ssb = null;
            return ssb;
        }

        // dp is converted to pixels and truncated to int for setBounds.
        int width = (int) ResolutionUtils.convertDpToPixel(18, mContext);
        int height = (int) ResolutionUtils.convertDpToPixel(18, mContext);
        ssb = new SpannableStringBuilder(gSEmotionString);
        // "lampIcon" has no regex metacharacters, so the pattern matches it literally and the loop
        // visits each occurrence left to right.
        Pattern p1 = Pattern.compile("lampIcon");
        Matcher m1 = p1.matcher(gSEmotionString);
        bitmapDrawable.setBounds(0, 0, width, height);
        while (m1.find()) {
            CustomImageSpan span = new CustomImageSpan(bitmapDrawable, 2.0F);
            // 根据匹配的位置更改span
            ssb.setSpan(span, m1.start(), m1.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    private SpannableStringBuilder generateLikeLampSpannable(MergeMessageInfo info) {
        SpannableStringBuilder spannable;
        // The trailing "lampIcon" word becomes the lamp image through getLocalPayLampIcon.
        String tempText = " 点亮了 lampIcon";
        if (info == null) {
            return new SpannableStringBuilder(tempText);
        }
        //不需要主播徽标
        info.nobleLevel = 0;

        //限制昵称长度，图标长度+点亮句长度
        String name = nicknameLimit(info.nickname, info.nobleLevel, LIKELAMP_NICKNAME_LIMIT, "[noblelv]");
        String text = name + tempText;
        spannable = null;
        // If the icon can't be loaded, the plain text is used below and "lampIcon" stays visible
        // as a word.
        BitmapDrawable drawable1 = ImageManager.instance().getBitmapDrawableFromResource((int) ResolutionUtils.convertDpToPixel(18, mContext), (int) ResolutionUtils.convertDpToPixel(18, mContext), R.drawable.icon_like_test);
        if (drawable1 != null) {
            //设置付费点亮图标
            spannable = getLocalPayLampIcon(text, drawable1);
        }

        if (null == spannable) {
            spannable = new SpannableStringBuilder(text);
        }
        if (null != spannable) {
            int nickStart = text.lastIndexOf(name);
            // The name is a prefix and the lamp sentence follows it, so the span covers exactly
            // the name; it is also kept in nickClickableSpan.
            if (nickStart >= 0 && name.length() + nickStart < spannable.length()) {
                nickClickableSpan = new NickClickableSpan(true, info.uid);
                spannable.setSpan(nickClickableSpan, nickStart, name.length() + nickStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffda81")), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (info.nobleLevel > 0) {
                int end = text.indexOf("[noblelv]");
                if (end > -1) {
                    Drawable nobledrawable = mContext.getResources().getDrawable(EntIdentityIconSet.getIconResId(info.nobleLevel));
                    if (nobledrawable != null) {
                        nobledrawable.setBounds(0, 0, mGiftMessageImageSize, mGiftMessageImageSize);
                        CustomImageSpan imageSpan = new CustomImageSpan(nobledrawable, 2, 0, ResolutionUtils.convertDpToPixel(6.0f, mContext));
                        spannable.setSpan(imageSpan, end, end + "[noblelv]".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return spannable;
    }

    /**
     * 昵称超过 limitOfNickName 时截断并追加省略号，贵族等级大于0时在前面加上占位符
     */
    private String nicknameLimit(String nickname, int nobleLevel, int limitOfNickName, String nobelReplaceString) {
        String label = "";
        if (nobleLevel > 0) {
            label = nobelReplaceString;
        }
        if (nickname.length() > limitOfNickName) {
            nickname = nickname.substring(0, limitOfNickName - 3);
            nickname += "...";
        }
        return label + nickname;
    }

    /**
     * 轮播显示下一个昵称
     */
    private void next(MergeChannelMessage mergeMsg) {
        // Types other than the two merge kinds are not stepped.
        if (MergeChannelMessage.MergeMessageType.FREE_LIKE == mergeMsg.mergeType) {
            likeNext(mergeMsg);
        } else if (MergeChannelMessage.MergeMessageType.ENTER == mergeMsg.mergeType) {
            enterNext(mergeMsg);
        }
    }

    private void likeNext(MergeChannelMessage mergeMsg) {
        List<MergeMessageInfo> infoList = mergeMsg.mergeMsgList;
        int index = mergeMsg.index;
        // Stops at the last stored nickname, or when the spannable is null or the index is
        // negative. Example: with 3 nicknames, the index goes 0→1→2 over two steps, and the third
        // call returns without updating.
        if (mergeMsg.spannable == null || index < 0 || (index >= (infoList.size() - 1))) {
            return;
        }

        MergeMessageInfo nextInfo = infoList.get(index + 1);
        mergeMsg.index = index + 1;
        mergeMsg.spannable = generateLikeLampSpannable(nextInfo);
        updateMergeMessage(mergeMsg);
    }


    private void enterNext(MergeChannelMessage mergeMsg) {
        List<MergeMessageInfo> infoList = mergeMsg.mergeMsgList;
        int index = mergeMsg.index;
        // Same stepping rule as likeNext; here the index is set after the text is rebuilt, which
        // changes nothing because generateEnterSpannable does not read it.
        if (mergeMsg.spannable == null || index < 0 || (index >= (infoList.size() - 1))) {
            return;
        }

        MergeMessageInfo nextInfo = infoList.get(index + 1);
        mergeMsg.spannable = generateEnterSpannable(nextInfo);
        mergeMsg.index = index + 1;
        updateMergeMessage(mergeMsg);
    }

    /**
     * 把非本人发出的公聊文字转成公聊消息后过滤
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelMessage(SessOnText etSessOnText) {
        // When logged out, every text is taken in; when logged in, the user's own text is skipped.
        // Taken-in text is wrapped as a PublicChatMessage carrying uid, sub-channel id, nickname
        // and text, then routed through filterMessage.
        if (null != etSessOnText) {
            if (!ICoreManager.getAuthCore().isLogined() || etSessOnText.uid != ICoreManager.getAuthCore().getUserId()) {
                PublicChatMessage message = new PublicChatMessage();
                message.uid = etSessOnText.uid;
                message.sid = etSessOnText.subSid;
                message.nickname = etSessOnText.nickname;
                message.text = etSessOnText.text;
                filterMessage(message);
            }
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onAppendChannelMsg(final ChannelMessage message) {
        /**过滤类型 */
        filterMessage(message);
        // Logs this model's toString at debug level after each append.
        MLog.debug(this, toString());
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        // The four queues are emptied and the empty list is handed to the listener, so lines from
        // the previous channel disappear. Then the same notices and enter request as in initModel
        // are issued.
        chatCacheList.clear();
        messageLinkedList.clear();
        cacheList.clear();
        lowerPriorityList.clear();
        if (flushDataListener != null)
            flushDataListener.setChatData(chatCacheList);
        ruleNotice();
        safeNotice();
        if (!ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive())
            ICoreManager.getCore(IPublicChatBroadcastCore.class).enterChannelRequest();
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo channelInfo) {
        // Pending base-model tasks are removed before the lists are cleared, so none of them can
        // refill the lists afterwards.
        safeDispatchHandler.removeCallbacks(appendChannelMessageRunnable);
        ScheduledTask.getInstance().removeCallbacks(parseMessageRunnable);
        ScheduledTask.getInstance().removeCallbacks(lockTimeCounter);
        ScheduledTask.getInstance().removeCallbacks(lowerPriorityTimeCounter);
        mChannelMsgRecvFilter.clear();
        chatCacheList.clear();
        messageLinkedList.clear();
        cacheList.clear();
        lowerPriorityList.clear();

        isCounting = false;
        isLPTiming = false;
    }

    // 定时把合并消息加入显示集合，随机挑一条放在最后用于轮播
    private Runnable gatherMessageRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mergeMessageMap.isEmpty()) {
                // rand falls in [0, size). Example: with 2 entries and rand 1, the first entry
                // (index becomes 1) is added at once, and the second (index 2, rand == index - 1)
                // is held and added last, becoming the carousel entry.
                int rand = (int) (Math.random() * mergeMessageMap.size());
                int index = 0;
                MergeChannelMessage mergeMsg = null;

                for (Map.Entry<MergeChannelMessage.MergeMessageType, MergeChannelMessage> iterator : mergeMessageMap.entrySet()) {
                    index++;
                    MergeChannelMessage m = iterator.getValue();
                    if (null == m) {
                        break;
                    }
                    // 总是在设置的时候创建Spannable
                    m.spannable = createSpannable(m);
                    if (rand == index - 1) {
                        mergeMsg = m;
                    } else {
                        addMessageToShowList(m);
                    }
                }

                if (mergeMsg != null) {
                    addMessageToShowList(mergeMsg);
                    isMergeMessage = true;
                    mShowingMergeMsgId = mergeMsg.uniqueId;
                }
                // Zeroes interval and reposts appendChannelMessageRunnable at once, replacing any
                // post still pending, so the base model pushes the new entries without waiting.
                synchronized (this) {
                    interval = 0;
                    safeDispatchHandler.removeCallbacks(appendChannelMessageRunnable);
                    safeDispatchHandler.post(appendChannelMessageRunnable);
                }
                // The map is cleared after the transfer so the next window starts empty. Both
                // branches re-post this runnable, so the loop runs until deInitModel removes it.
                mergeMessageMap.clear();
                mThreadHandler.postDelayed(this, GATHER_MESSAGE_INTERVAL);
            } else {
                mThreadHandler.postDelayed(this, GATHER_MESSAGE_INTERVAL);
            }
        }
    };

    private Runnable updateMergeMessageRunnable = new Runnable() {
        @Override
        public void run() {
            // Scans the whole list and keeps the last merged entry found.
            MergeChannelMessage mergeMsg = null;
            for (ChannelMessage m : chatCacheList) {
                if (m instanceof MergeChannelMessage) {
                    mergeMsg = (MergeChannelMessage) m;
                }
            }
            // Steps only if that entry is the one chosen at the latest gather and isUpdateData is
            // false. Otherwise it clears isMergeMessage and stops the carousel until it is
            // re-armed.
            if (mergeMsg == null || !mShowingMergeMsgId.equals(mergeMsg.uniqueId) || isUpdateData) {
                isMergeMessage = false;
                return;
            }

            next(mergeMsg);
        }
    };

    public final String getString(@StringRes int resId) {
        // Returns an empty string when no context is set, instead of a resource lookup.
        if (mContext == null) {
            return "";
        }
        return mContext.getResources().getString(resId);
    }

    public final String getString(@StringRes int resId, Object... formatArgs) {
        if (mContext == null) {
            return "";
        }
        return mContext.getResources().getString(resId, formatArgs);
    }

    @Override
    public void deInitModel() {
        // Cancels the carousel and the gather loop, then nulls both handlers. mThreadHandler is
        // created only when the object is built, so calling initModel again after this would find
        // no handler to post on.
        super.deInitModel();
        mergeMessageMap.clear();
        if (safeDispatchHandler != null)
            safeDispatchHandler.removeCallbacks(updateMergeMessageRunnable);
        if (mThreadHandler != null)
            mThreadHandler.removeCallbacks(gatherMessageRunnable);
        safeDispatchHandler = null;
        mThreadHandler = null;
    }
}
