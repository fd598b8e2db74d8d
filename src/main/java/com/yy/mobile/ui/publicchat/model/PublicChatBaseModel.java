/*
 * Turns incoming channel chat messages into styled spannable text and hands a capped list of them
 * to a display listener. appendChannelMessage routes each message by priority: priorities below 3
 * wait in a small low-priority queue that is flushed on a timer. Other messages go to
 * messageLinkedList, except that gift and flower bursts beyond three are held in cacheList and
 * released three per lock period. ParseRunnable, run through ScheduledTask, takes one message per
 * run, builds its spannable by message type, adds header icons and a clickable nickname, and
 * appends it to chatCacheList. A main-looper handler then pushes chatCacheList to
 * flushDataListener at most once per 500 ms; initModel must run before parsing, and deInitModel
 * cancels the timers and clears every queue.
 */
package com.yy.mobile.ui.publicchat.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.ImageResponse;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.richtext.NewChannelAirTicketFilter;
import com.yy.mobile.richtext.NewChannelTextManager;
import com.yy.mobile.richtext.RichTextManager;
import com.yy.mobile.richtext.VipEmoticonFilter;
import com.yy.mobile.richtext.XmlChannelMessage;
import com.yy.mobile.richtext.XmlFilter;
import com.yy.mobile.ui.actmedal.core.ActMedalInfo;
import com.yy.mobile.ui.actmedal.core.IActMedalCore;
import com.yy.mobile.ui.likelamp.core.ILikeLampCore;
import com.yy.mobile.ui.publicchat.NickClickableSpan;
import com.yy.mobile.ui.publicchat.PublicChatController;
import com.yy.mobile.ui.streamlight.EntIdentityIconSet;
import com.yy.mobile.ui.truelove.TreasureMedal;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.ChannelChatFilter;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelAdminListInfo;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.ChannelMsgRecvFilter;
import com.garvato.core.channel.NoticeMessage;
import com.garvato.core.flower.FlowerChinneMessage;
import com.garvato.core.gift.GiftChannelMessage;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.noble.NobleLevelUpgradeChannelMessage;
import com.garvato.core.role.RoleMobuleUtil;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublicChatBaseModel {
    public enum ModelType {LIVE, REPLAY}

    protected Context mContext;
    protected IPublicChatFlushDataListener flushDataListener;

    protected PublicChatController.IshowDialogListener showDialogListener;

    /**
     * Parsed messages ready for display; ParseRunnable drops the oldest once 200 are held, and the
     * whole queue object is what the listener receives.
     */
    protected final ConcurrentLinkedQueue<ChannelMessage> chatCacheList = new ConcurrentLinkedQueue();
    /**
     * Messages waiting to be parsed; handleHighPriority drops the oldest once 200 are queued, and
     * ParseRunnable polls one per run.
     */
    protected final ConcurrentLinkedQueue<ChannelMessage> messageLinkedList = new ConcurrentLinkedQueue();
	/**
	 * Gift and flower messages held back during a burst, up to 100; lockTimeCounter feeds at most
	 * three back per lock period.
	 */
	protected ConcurrentLinkedQueue<ChannelMessage> cacheList = new ConcurrentLinkedQueue();
    /**
     * Messages with priority below 3, at most 10, moved into the high-priority path when
     * lowerPriorityTimeCounter fires.
     */
    protected final ConcurrentLinkedQueue<ChannelMessage> lowerPriorityList = new ConcurrentLinkedQueue();
    
    /**
     * Bound to the main looper so list pushes to the listener run on the UI thread.
     */
    protected SafeDispatchHandler safeDispatchHandler = new SafeDispatchHandler(Looper.getMainLooper());

    protected ChannelMsgRecvFilter mChannelMsgRecvFilter = new ChannelMsgRecvFilter();
    public NewChannelTextManager newChannelTextManager = new NewChannelTextManager();

    /**
     * Gift and flower messages seen since lockTimeCounter last reset it; the fourth and later ones
     * in a window go to cacheList.
     */
    protected int giftMsgCount = 0;
    /**
     * isCounting and isLPTiming stop the lock timer and the low-priority timer from being
     * scheduled twice while one is pending.
     */
    protected boolean isCounting = false;
    protected boolean isLPTiming = false;
    /**
     * Delays handed to ScheduledTask for the gift lock timer and the low-priority flush timer.
     */
    private int lockTime = 500;
    private int lpTime = 500;

    /**
     * Pixel sizes computed in initModel from 20 dp (gift and flower icons) and 18 dp (noble icon).
     */
    protected int mGiftMessageImageSize;
    protected int mMedalIconSize;


    /**
     * Target channel of the last clicked air-ticket link, stored before showDialog so the dialog
     * side can read it.
     */
    public long gotoTopSid = 0l;
    public long gotoSubSid = 0l;
    /**
     * Read when a nickname span or an air-ticket click is handled; a nickname span keeps the value
     * it was built with.
     */
    public boolean canClick = true;

    /**
     * Rich-text features passed to newChannelTextManager; the constructor fills five and
     * deInitModel clears them.
     */
    public List<RichTextManager.Feature> features = new ArrayList();

    /**
     * Set to true once a list has been handed to the listener.
     */
    protected boolean isUpdateData = false;

    /**
     * Must be called before messages are parsed: ParseRunnable stops at once while mContext is
     * null, and the text manager needs the air-ticket listener for its link spans.
     */
    public void initModel(Context context) {
        mContext = context;
        ICoreManager.addClient(this);
        mGiftMessageImageSize = (int) ResolutionUtils.convertDpToPixel(20, BasicConfig.getInstance().getAppContext());
        mMedalIconSize = (int) ResolutionUtils.convertDpToPixel(18, BasicConfig.getInstance().getAppContext());
        newChannelTextManager.init(airSpanClickListener);
    }

    public PublicChatBaseModel() {
        features.add(RichTextManager.Feature.CHANNELAIRTICKET);
        features.add(RichTextManager.Feature.EMOTICON);
        features.add(RichTextManager.Feature.GROUPTICKET);
        features.add(RichTextManager.Feature.NOBLEEMOTION);
        features.add(RichTextManager.Feature.NOBLEGIFEMOTION);
    }

    /**
     * Parses one message per run and reschedules itself while messages remain. isRun is read by
     * handleHighPriority so a second run is not scheduled while one is active, and it is set back
     * to false on every exit path.
     */
    private class ParseRunnable implements Runnable {
        boolean isRun = false;

        public void run() {
            isRun = true;

            // Before initModel or after deInitModel there is no context, so queued messages stay
            // unparsed.
            if (mContext == null) {
                isRun = false;
                return;
            }

            if (messageLinkedList.size() <= 0) {
                isRun = false;
                return;
            }

            ChannelMessage message = messageLinkedList.poll();

            try {
                // Trimmed first so the XML check sees the tag at the very start of the text.
                message.text = message.text.trim();
                // For noble-tag XML text, the parsed body replaces the text and the medal,
                // true-love and CBA fields come from the parsed result, while nobleLevel and
                // knightLevel are forced to 0.
                if (XmlFilter.checkValid(message.text)) {// 贵族标签的处理
                    XmlChannelMessage xmlChannelMessage = XmlFilter.parseNobleChannelMessage(message.text);
                    message.text = xmlChannelMessage.text;
                    if (!StringUtils.isNullOrEmpty(xmlChannelMessage.likelampId)) {
                        ICoreManager.getCore(ILikeLampCore.class).addLikeLampRobotTotal(xmlChannelMessage.likelampId, message.uid);
                    }
                    message.nobleLevel = 0;
                    message.trueloveMedal = xmlChannelMessage.trueloveMedal;
                    message.trueLoveLevel = xmlChannelMessage.trueLoveLevel;
                    message.isCBA = xmlChannelMessage.isCBA;
                    message.knightLevel = 0;
                    message.actMedalInfo = new ActMedalInfo(xmlChannelMessage.actMedalLevel, xmlChannelMessage.actMedalUrl);
                }
                // VIP emoticons are replaced by a fixed placeholder string before any rich-text
                // parsing.
                message.text = VipEmoticonFilter.replaceVipEmoticonWithGivenStr(message.text, "[会员表情]");

                // message过滤器
                if (ChannelChatFilter.filter(message, mChannelMsgRecvFilter)) {
                    isRun = false;
                    return;
                }

                // 自己发的消息使用缓存的登录用户昵称
                if (ICoreManager.getAuthCore().isLogined() && message.uid == ICoreManager.getAuthCore().getUserId() && ICoreManager.getUserCore().getCacheLoginUserInfo() != null) {
                    message.nickname = ICoreManager.getUserCore().getCacheLoginUserInfo().nickName;
                }

                // Custom-type messages keep their text unformatted but are still added to
                // chatCacheList below.
                if (!message.channel_message_type.equals(ChannelMessage.ChannelMsgType.CUSTOMS_MESSAGE_TYPE)) {
                    SpannableStringBuilder spannable = null;
                    // The text becomes formatted nick, a space, then the body. contentStart adds
                    // up the lengths of medals, nickname and tail, and body colouring starts
                    // there; with medals 6, nickname 3 and tail 2 it starts at 11.
                    message.text = message.getFormatNick() + " " + message.text;
                    int contentStart = message.medals.length() + message.nickname.length() + message.tail.length();
                    // The gift path stores its result in message.spannable and already applies the
                    // header, so spannable stays null here and step 215 is skipped.
                    if (message instanceof GiftChannelMessage) {
                        parseLoadedGiftMessage(mContext, (GiftChannelMessage) message, message.nickname, contentStart);
                    } else if (message.channel_message_type.equals(ChannelMessage.ChannelMsgType.NOBLEEMOTION_MESSAGE_TYPE)) {
                        if (!TextUtils.isEmpty(message.text)  && mContext != null) {
                            // Only noble senders get rich-text parsing (emoticons, tickets);
                            // others get plain text that is still coloured from contentStart.
                            if (message.nobleLevel > 0) {
                                spannable = newChannelTextManager.getSpannableString(mContext, message.text, features);
                            } else {
                                spannable = new SpannableStringBuilder(message.text);
                            }
                            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#7bf0d6")), contentStart, message.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else if (message instanceof FlowerChinneMessage) {
                        // The whole line, nickname included, gets the flower colour, starting from
                        // 0.
                        spannable = onAppendFlowerChinneMessage(mContext, (FlowerChinneMessage) message);
                        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffda81")), 0, message.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (message instanceof NobleLevelUpgradeChannelMessage) {
                        spannable = new SpannableStringBuilder(message.text);
                        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#7bf0d6")), contentStart, message.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (message.channel_message_type.equals(ChannelMessage.ChannelMsgType.TURE_LOVE_TYPE)) {
                        spannable = new SpannableStringBuilder(message.text);
                        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#7bf0d6")), contentStart, message.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (message.channel_message_type.equals(ChannelMessage.ChannelMsgType.TURNTABLE_MESSAGE_TYPE)) {
                        if(mContext != null) {
                            // The colour runs to spannable.length() because rich-text parsing can
                            // change the length of the text.
                            spannable = newChannelTextManager.getSpannableString(mContext, message.text, features);
                            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#7bf0d6")), contentStart,spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // Only the first "[lft]" placeholder is turned into the turntable
                            // icon.
                            int iconIdx = message.text.indexOf("[lft]");
                            if (iconIdx > -1) {
                                Drawable turntableIcon = mContext.getResources().getDrawable(R.drawable.turntable_icon);
                                if (turntableIcon != null) {
                                    turntableIcon.setBounds(0, 0, turntableIcon.getIntrinsicWidth(), turntableIcon.getIntrinsicHeight());
                                }
                                {
                                    spannable.setSpan(new CustomImageSpan(turntableIcon, 2, 0, ResolutionUtils.convertDpToPixel(6, mContext)),
                                            iconIdx, iconIdx + "[lft]".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }
                    } else if (message.channel_message_type.equals(ChannelMessage.ChannelMsgType.NOTICE_MESSAGE_TYPE)) {
                        // Notice messages arrive with a prebuilt spannable, which is reused as is.
                        spannable = message.spannable;
                    } else if (message.channel_message_type.equals(ChannelMessage.ChannelMsgType.SHARE_MESSAGE_TYPE)||message.channel_message_type.equals(ChannelMessage.ChannelMsgType.SUBSCRIBE_MESSAGE_TYPE)) {
                        spannable = new SpannableStringBuilder(message.text);
                        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffda81")), contentStart, message.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // All other types go through the common rich-text path; empty text leaves
                        // spannable null and no header is added.
                        if (!TextUtils.isEmpty(message.text)) {
                            spannable = parseCommonChatContent(mContext,message,features);
                        }
                    }
                    if (spannable != null) {
                        message.spannable = parseMessageHeader(message, spannable);
                    }
                }
            } catch (Throwable throwable) {
                MLog.debug(this, throwable.getMessage());
            }

            synchronized (chatCacheList) {
                // Once 200 entries are held, the oldest is removed before the new one is appended.
                if (chatCacheList.size() >= 200) {
                    chatCacheList.poll();
                }

                // A message from another user that contains a finance-sensitive word is followed
                // directly by a fixed notice line in the list.
                if(message.uid!=ICoreManager.getAuthCore().getUserId()&&ICoreManager.getCore(ISensitiveWordsCore.class).containFinanceSensitiveWord(message.text)){
                    String safeNotify="YY安全提示：聊天中若有涉及财产的操作，请一定要先核实好友身份，谨防受骗！";
                    NoticeMessage noticeMessage = new NoticeMessage();
                    noticeMessage.text=safeNotify;
                    noticeMessage.spannable = new SpannableStringBuilder(noticeMessage.text);
                    noticeMessage.spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#bae05d")), 0, noticeMessage.spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    chatCacheList.add(message);
                    chatCacheList.add(noticeMessage);
                }else {
                    chatCacheList.add(message);
                }
            }

            // Removing before posting keeps at most one pending push on the handler, however many
            // messages are parsed in a row.
            safeDispatchHandler.removeCallbacks(appendChannelMessageRunnable);
            safeDispatchHandler.post(appendChannelMessageRunnable);

            isRun = false;

            // Messages that arrived during this run are handled by a fresh run, still one message
            // at a time.
            if (messageLinkedList.size() > 0) {
                ScheduledTask.getInstance().scheduledDelayed(parseMessageRunnable, 0);
            }
        }
    }

    /**
     * Drops null messages and messages with null text, and works on the object returned by
     * getInstanceCopy, stopping if that is null. Priorities 0 to 2 go to the low queue and 3 or
     * more to the parse queue; for example, priority 2 waits for the low-priority timer, while
     * priority 3 can be parsed at once.
     */
    protected void appendChannelMessage(ChannelMessage message) {
        if (message == null || message.text == null) {
            return;
        }
        ChannelMessage msg = message.getInstanceCopy();
        if (msg == null) {
            return;
        }
        if (msg.priority < 3) {
            handleLowerPriority(msg);
        } else {
            handleHighPriority(msg);
        }
    }

    /**
     * 处理优先级较低的消息。设置低优队列，如果大于等于10，则优先级多的，把优先级少的踢出队列，否则从最头部开始移除消息
     * 如果低优先级没有启动，便开启0.5秒
     */
    private void handleLowerPriority(ChannelMessage message) {
        // Below 10 entries anything is accepted. When full, only a priority-2 message gets in: it
        // evicts the first priority-1 entry, or else the oldest entry; for example, ten priority-2
        // entries plus a new one removes the oldest. A full list drops any other incoming message.
        if (lowerPriorityList.size() < 10) {
            lowerPriorityList.add(message);
        } else {
            if (message.priority == 2) {
                Iterator<ChannelMessage> iterator = lowerPriorityList.iterator();
                boolean hasLow = false;
                while (iterator.hasNext()) {
                    ChannelMessage msg = iterator.next();
                    if (msg.priority == 1) {
                        // The loop breaks right after the removal, so at most one entry is evicted
                        // per incoming message.
                        lowerPriorityList.remove(msg);
                        hasLow = true;
                        break;
                    }
                }
                if (!hasLow) {
                    lowerPriorityList.poll();
                }
                lowerPriorityList.add(message);
            }
        }
        // Only the first low-priority message in a window starts the timer; later ones wait for
        // the same flush.
        if (!isLPTiming) {
            ScheduledTask.getInstance().removeCallbacks(lowerPriorityTimeCounter);
            ScheduledTask.getInstance().scheduledDelayed(lowerPriorityTimeCounter, lpTime);
            isLPTiming = true;
        }
    }

    /**
     * 处理高优先级。如果消息列表达到200，移除第一个消息，如果是礼物消息，连续送的礼物大于3时，添加到缓存队列（缓存队列不足100时）
     * 并启动lockTime计时
     * 如果没有在解析，则启动解析。
     */
    private void handleHighPriority(ChannelMessage message) {
        // Runs under the queue lock so trimming, the gift count and the add happen together;
        // lowerPriorityTimeCounter also enters here.
        synchronized (messageLinkedList) {
            if (messageLinkedList.size() >= 200) {
                // At 200 queued, the oldest unparsed message is discarded to make room.
                messageLinkedList.poll();
            }
            if (message instanceof GiftChannelMessage || message instanceof FlowerChinneMessage) {
                giftMsgCount++;
                // With five gifts in one window, the first three are queued for parsing and the
                // fourth and fifth go to cacheList (silently dropped once it holds 100); the
                // method returns without scheduling a parse.
                if (giftMsgCount > 3) {
                    if (cacheList.size() < 100) {
                        cacheList.add(message);
                    }
                    if (!isCounting) {
                        ScheduledTask.getInstance().removeCallbacks(lockTimeCounter);
                        ScheduledTask.getInstance().scheduledDelayed(lockTimeCounter, lockTime);
                        isCounting = true;
                    }
                    return;
                }
            }
            messageLinkedList.add(message);
        }
        // Starts parsing only when no run is active; an active run reschedules itself after the
        // current message.
        if (!parseMessageRunnable.isRun) {
            ScheduledTask.getInstance().scheduledDelayed(parseMessageRunnable, 0);
        }
    }

    /**
     * Sends every waiting low-priority message through handleHighPriority, where the gift burst
     * limit also applies, then clears isLPTiming so the next low-priority message starts a new
     * window.
     */
    protected Runnable lowerPriorityTimeCounter = new Runnable() {
        public void run() {
            synchronized (lowerPriorityList) {
                while (lowerPriorityList.size() > 0) {
                    handleHighPriority(lowerPriorityList.poll());
                }
            }
            isLPTiming = false;
        }
    };

    /**
     * Resets the burst count and feeds up to three cached messages back through
     * appendChannelMessage. Those count 1 to 3 again, so they are parsed rather than cached again.
     * With 7 cached, 3 are released and the timer is scheduled again for the remaining 4, then 3,
     * then 1.
     */
    protected Runnable lockTimeCounter = new Runnable() {
        public void run() {
            giftMsgCount = 0;
            isCounting = false;
            for (int i = 0; i < 3; i++) {
                if (cacheList.size() > 0) {
                    appendChannelMessage(cacheList.poll());
                }
            }
            if (cacheList.size() > 0) {
                ScheduledTask.getInstance().removeCallbacks(lockTimeCounter);
                ScheduledTask.getInstance().scheduledDelayed(lockTimeCounter, lockTime);
                isCounting = true;
            }
        }
    };

    /**
     * The single instance whose isRun flag handleHighPriority checks; deInitModel sets it to null.
     */
    protected ParseRunnable parseMessageRunnable = new ParseRunnable();

    /**
     * Posted by ParseRunnable and rescheduled by setChannelMessageChatList; pushes the shared
     * chatCacheList to the listener.
     */
    protected Runnable appendChannelMessageRunnable = new Runnable() {
        @Override
        public void run() {
            setChannelMessageChatList(chatCacheList);
        }
    };
    protected long interval = 0;
    /**
     * Throttles pushes to one per 500 ms: if the last push was at 1000 and now is 1200, the
     * runnable is posted again to run after 300 ms. The image callbacks also come through here, so
     * a finished medal download is throttled in the same way.
     */
    protected void setChannelMessageChatList(ConcurrentLinkedQueue<ChannelMessage> messageList) {
        long now = System.currentTimeMillis();
        if (now - interval >= 500L) {
            interval = now;
            updateDataSet(messageList);
        } else {
            safeDispatchHandler.removeCallbacks(appendChannelMessageRunnable);
            safeDispatchHandler.postDelayed(appendChannelMessageRunnable, (500L - (now - interval)));
        }
    }
    /**
     * Without a listener nothing happens and isUpdateData stays unchanged.
     */
    protected void updateDataSet(ConcurrentLinkedQueue<ChannelMessage> messageList) {
        if (flushDataListener != null) {
            isUpdateData = true;
            flushDataListener.setChatData(messageList);
        }
    }

    /**
     * Replaces each "REPLACE_IMGE_FLAG" marker in the text with a gift-sized flower icon, or the
     * rose variant for true-love senders. If the nickname contains the marker, no marker is
     * replaced. Returns null only when context is null.
     */
    private SpannableStringBuilder onAppendFlowerChinneMessage(Context context, FlowerChinneMessage msg) {
        if (context == null) {
            return null;
        }
        int res = R.drawable.icon_xiao_hua;
        if (msg.isTrueLoveLv) {
            res = R.drawable.icon_xiao_hua_rose;
        }
        SpannableStringBuilder sp = new SpannableStringBuilder(msg.text);

        Pattern p = Pattern.compile("REPLACE_IMGE_FLAG");
        Matcher m = p.matcher(msg.text);

        while (m.find()) {

            if (!msg.nickname.contains("REPLACE_IMGE_FLAG")) {
                BitmapDrawable bd = ImageManager.instance().getBitmapDrawableFromResource(mGiftMessageImageSize, mGiftMessageImageSize, res);
                bd.setBounds(0, 0, mGiftMessageImageSize, mGiftMessageImageSize);
                {
                    CustomImageSpan imageSpan = new CustomImageSpan(bd, 2.0F);
                    sp.setSpan(imageSpan, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return sp;
    }



    /**
     * 解析文字消息的头部
     * @param message 公聊消息
     */
    public SpannableStringBuilder parseMessageHeader(ChannelMessage message, SpannableStringBuilder spannable) {
        // Icons go first; nicknameClick then uses medals.length() as the nickname offset, which
        // the role step can shorten.
        SpannableStringBuilder spannableStringBuilder=parseMessageHeaderIcon(message,spannable);
        spannableStringBuilder=nicknameClick(message,spannableStringBuilder);
        return spannableStringBuilder;
    }

    /**
     * 解析文字消息头部的icon
     * 会去判断贵族，角色，真爱宝座勋章，是否能为其在用户名的头次设置勋章
     * 最后去判断这个消息的勋章信息，如果勋章url不为空，则去解析勋章，处理消息
     */
    public SpannableStringBuilder parseMessageHeaderIcon(ChannelMessage message, SpannableStringBuilder spannable) {
        if (message == null || spannable == null || mContext == null) {
            return null;
        }
        // The noble icon takes the "[noblelv]" placeholder only when the sender's noble level is
        // positive; the icon is drawn at the medal icon size.
        if (message.nobleLevel > 0) {
            int startIdx = spannable.toString().indexOf("[noblelv]");
            if (startIdx > -1) {
                Drawable nobleDrawable = mContext.getResources().getDrawable(EntIdentityIconSet.getIconResId(message.nobleLevel));
                if (nobleDrawable != null) {
                    nobleDrawable.setBounds(0, 0, mMedalIconSize, mMedalIconSize);
                    if (message.nobleLevel > 0 || message.trueLoveLevel > 0) {
                        spannable.setSpan(new CustomImageSpan(nobleDrawable, 2, 0, ResolutionUtils.convertDpToPixel(5, mContext)),
                                startIdx, startIdx + "[noblelv]".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannable.setSpan(new CustomImageSpan(nobleDrawable, 2, 0, ResolutionUtils.convertDpToPixel(6, mContext)),
                                startIdx, startIdx + "[noblelv]".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        // The role icon is drawn at 16 by 15 dp. If the user has no role drawable, the 6-character
        // "[role]" placeholder is removed from the spannable, the medals and the text alike, so
        // the nickname offset taken from medals still matches the spannable.
        int roleIdx = spannable.toString().indexOf("[role]");
        if (roleIdx > -1) {
            Drawable roleDrawable = RoleMobuleUtil.getModuleDrawable(message.uid);
            int width = (int) ResolutionUtils.convertDpToPixel(16, mContext);
            int height = (int) ResolutionUtils.convertDpToPixel(15, mContext);
            if (roleDrawable != null) {
                roleDrawable.setBounds(0, 0, width, height);
                if (message.trueLoveLevel > 0) {
                    spannable.setSpan(new CustomImageSpan(roleDrawable, 2, 0, ResolutionUtils.convertDpToPixel(5, mContext)),
                            roleIdx, roleIdx + "[role]".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannable.setSpan(new CustomImageSpan(roleDrawable, 2, 0, ResolutionUtils.convertDpToPixel(6, mContext)),
                            roleIdx, roleIdx + "[role]".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            } else {
                spannable.replace(roleIdx, roleIdx + "[role]".length(), "");
                message.medals.replace(roleIdx, roleIdx + "[role]".length(), "");
                message.text = message.text.replace("[role]", "");
            }
        }

        // The true-love medal needs both a medal name and a positive level; CBA messages get the
        // special medal drawable.
        if (!StringUtils.isEmpty(message.trueloveMedal) && message.trueLoveLevel > 0) {
            int sIdx = spannable.toString().indexOf("[truelove]");
            if (sIdx > -1) {
                Drawable medalDrawable = null;
                if (message.isCBA) {
                    medalDrawable = TreasureMedal.instance().getSpecialMedalDrawable(message.trueLoveLevel, message.trueloveMedal, mContext);
                } else {
                    medalDrawable = TreasureMedal.instance().getMedalDrawable(message.trueLoveLevel, message.trueloveMedal, mContext);
                }

                spannable.setSpan(new CustomImageSpan(medalDrawable, 2, 0, ResolutionUtils.convertDpToPixel(6, mContext)),
                        sIdx, sIdx + "[truelove]".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // An activity medal with a URL may replace the builder returned here.
        if (message.actMedalInfo !=null && !StringUtils.isNullOrEmpty(message.actMedalInfo.url)) {
            spannable = parseActMedal(mContext,message, spannable);
        }


        return spannable;
    }

    /**
     * Colours the nickname and makes it clickable over the range from medals.length() to
     * medals.length() + nickname.length(); for example, medals 6 and nickname "Tom" give 6 to 9.
     * An empty nickname gets no span.
     */
    public SpannableStringBuilder nicknameClick(ChannelMessage message, SpannableStringBuilder spannable){
        if (message.nickname.length() > 0) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffda81")), message.medals.length(), message.medals.length() + message.nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            NickClickableSpan nickClickableSpan = new NickClickableSpan(canClick, message.uid);
            spannable.setSpan(nickClickableSpan, message.medals.length(), message.medals.length() + message.nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
    /**
     * Returns null without a context, a plain builder for empty text, and otherwise the text
     * manager's rich-text result for the given features.
     */
    protected SpannableStringBuilder parseCommonChatContent(Context context,ChannelMessage message,List<RichTextManager.Feature> list) {
        if (context == null) {
            return null;
        }
        SpannableStringBuilder spannable = null;
        spannable = new SpannableStringBuilder(message.text);
        if (!TextUtils.isEmpty(message.text) && message.text != null) {
            spannable = newChannelTextManager.getSpannableString(context, message.text, list);
        }
        return spannable;
    }

    /**
     * Handles clicks on an air-ticket link. It does nothing when the link points to the current
     * channel: with subSid > 0 only the sub channel is compared, otherwise both ids must match. It
     * also does nothing while the user runs a mobile live and holds the top mic; in any other
     * case, when canClick is set, it stores the target and asks for the dialog.
     */
    public NewChannelAirTicketFilter.AirSpanClickListener airSpanClickListener = new NewChannelAirTicketFilter.AirSpanClickListener() {
        @Override
        public void onSpanClick(long topSid, long subSid) {
            if ((subSid > 0 ?
                    (subSid == getCurrentChannelInfo().subSid) :
                    (topSid == getCurrentChannelInfo().topSid && subSid == getCurrentChannelInfo().subSid))) {
            } else if ((ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive() &&
                    ICoreManager.getCore(IChannelLinkCore.class).getCurrentTopMicId() == ICoreManager.getAuthCore().getUserId())) {
            } else {
                if (canClick) {
                    gotoTopSid = topSid;
                    gotoSubSid = subSid;
                    if (showDialogListener != null) {
                        showDialogListener.showDialog();
                    }

                }
            }
        }
    };

    /**
     * Returns a medal rendering at once, using the default bitmap at the core-supplied medal size.
     * When the image is not cached, it starts a load; on a bitmap it rebuilds message.spannable
     * from the same input spannable and triggers a throttled push so the real medal appears.
     */
    public SpannableStringBuilder parseActMedal(Context context, final ChannelMessage message, final SpannableStringBuilder spannable) {
        SpannableStringBuilder actMedal = spannable;
        final String url = message.actMedalInfo.url;
        if (!FP.empty(url)) {
            final int height = ICoreManager.getCore(IActMedalCore.class).getMedalHeight(BasicConfig.getInstance().getAppContext());
            final int width = ICoreManager.getCore(IActMedalCore.class).getMedalWidth(BasicConfig.getInstance().getAppContext());
            actMedal = message.actMedalInfo.getMedalMessage(mContext, message, spannable, R.drawable.xunzhang_default_bitmap, width, height);
            Drawable actMedalDrawable = ImageManager.instance().getDrawableFromCache(url, ImageConfig.smallImageConfig());
            if (actMedalDrawable == null) {
                ImageManager.instance().loadImage(url, new RecycleImageView(context), ImageConfig.smallImageConfig(), 0, 0, ImageManager.instance().getCache(), new ResponseListener() {
                    @Override
                    public void onResponse(Object rsp) {
                        if (rsp instanceof ImageResponse) {
                            ImageResponse imageResponse = (ImageResponse) rsp;
                            if (imageResponse.bitmapDrawable != null) {
                                Bitmap bitmap = imageResponse.bitmapDrawable.getBitmap();
                                if (bitmap != null) {
                                    int height = ICoreManager.getCore(IActMedalCore.class).getMedalHeight(BasicConfig.getInstance().getAppContext());
                                    int width = ICoreManager.getCore(IActMedalCore.class).getMedalWidth(BasicConfig.getInstance().getAppContext());
                                    message.spannable = message.actMedalInfo.getMedalMessage(mContext, message, spannable, R.drawable.xunzhang_default_bitmap, width, height);
                                    setChannelMessageChatList(chatCacheList);
                                }
                            }
                        }
                    }

                }, null);

            }
        }
        return actMedal;
    }

    /**
     * The gift line is always built at once, with the default gift icon if the real one is not
     * cached. When the icon has to be downloaded, the line is rebuilt after a successful load and
     * the listener is told through updateGiftDrawable. Without an icon URL it is built once.
     */
    protected void parseLoadedGiftMessage(final Context context, final GiftChannelMessage message, final String nick, final int contentStart) {
        if(context == null){
            return;
        }
        String giftIconUrl = GiftConfigParser.getInstance().getGiftIconPath(message.giftTypeId);
        if (!FP.empty(giftIconUrl)) {
            Drawable drawable = ImageManager.instance().getDrawableFromCache(giftIconUrl,
                    ImageConfig.smallImageConfig());
            final String name = nick;
            if (drawable != null) {
                parseGiftMessgae(message, contentStart, name);
            } else {
                parseGiftMessgae(message, contentStart, name);
                ImageManager.instance().loadImage(giftIconUrl, new RecycleImageView(context),
                        ImageConfig.smallImageConfig(), 0, 0, ImageManager.instance().getCache(), new ResponseListener() {
                            @Override
                            public void onResponse(Object rsp) {
                                if (rsp instanceof ImageResponse){
                                    ImageResponse imageResponse = (ImageResponse) rsp;
                                    if (imageResponse.bitmapDrawable != null){
                                        Bitmap giftBmp = imageResponse.bitmapDrawable.getBitmap();
                                        if (giftBmp != null){
                                            parseGiftMessgae(message, contentStart, name);
                                            if(flushDataListener!=null){
                                                flushDataListener.updateGiftDrawable(message);
                                            }

                                        }
                                    }

                                }
                            }
                        }, null);
            }
        } else {
            parseGiftMessgae(message, contentStart, nick);
        }
    }


    /**
     * Builds the gift line with the default gift icon and medal bitmap at gift size, passing the
     * noble icon as well when nobleLevel is positive, then colours the body and applies the
     * header. The result is stored in message.spannable rather than returned.
     */
    protected void parseGiftMessgae(GiftChannelMessage message, int contentStart, String name) {

        if(message == null  || mContext == null){
            return;
        }
        SpannableStringBuilder sp;

        if (message.nobleLevel > 0) {
            sp = message.getSpannableString(mContext, EntIdentityIconSet.getIconResId(message.nobleLevel), R.drawable.ic_default_gift,
                    R.drawable.xunzhang_default_bitmap, mGiftMessageImageSize, mGiftMessageImageSize);
        } else {
            sp = message.getSpannableString(mContext, R.drawable.ic_default_gift,
                    R.drawable.xunzhang_default_bitmap, mGiftMessageImageSize, mGiftMessageImageSize);
        }

        // For combo gifts the characters between the last "X" and the last "组" are enlarged to 19
        // dip; in a text ending "X12组", the "12" is enlarged.
        if (message.type == GiftChannelMessage.GiftType.ComboGift) {
            int xIndex = message.text.lastIndexOf("X");
            int groupIndex = message.text.lastIndexOf("组");

            sp.setSpan(new AbsoluteSizeSpan(19,true), xIndex + 1, groupIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#7bf0d6")), contentStart, message.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.spannable = parseMessageHeader(message, sp);

    }


    public int getGiftMessageImageSize() {
        return mGiftMessageImageSize;
    }

    /**
     * Reads the channel the user is in now; the air-ticket checks and both notice builders use it.
     */
    protected ChannelInfo getCurrentChannelInfo(){
        return ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
    }
    protected ChannelAdminListInfo getCurrentChannelAdminListInfo(){
        return ICoreManager.getChannelLinkCore().getCurrentChannelAdminListInfo();
    }
    public void setShowDialogListener(PublicChatController.IshowDialogListener dialogListener) {
        this.showDialogListener = dialogListener;
    }

    public void setFlushDataListener(IPublicChatFlushDataListener flushDataListener) {
        this.flushDataListener = flushDataListener;
    }
    /**
     * Builds a notice with uid 0, an empty nickname and a fully coloured prebuilt spannable, then
     * queues it like any other message; parsing keeps the prebuilt spannable because of its notice
     * type.
     */
    protected void safeNotice(){
        NoticeMessage message=new NoticeMessage();
        message.channel_message_type=ChannelMessage.ChannelMsgType.NOTICE_MESSAGE_TYPE;
        message.uid=0;
        message.sid=getCurrentChannelInfo().topSid;
        message.nickname="";
        message.text="YY安全提示：聊天中若有涉及财产的操作，请一定要先核实好友身份，谨防受骗！";
        SpannableStringBuilder spannable = new SpannableStringBuilder(message.text);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#bae05d")), 0, message.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.spannable=spannable;
        appendChannelMessage(message);
    }

    /**
     * Same pattern as safeNotice, with a different fixed notice text.
     */
    protected void ruleNotice(){
        NoticeMessage message=new NoticeMessage();
        message.channel_message_type=ChannelMessage.ChannelMsgType.NOTICE_MESSAGE_TYPE;
        message.uid=0;
        message.sid=getCurrentChannelInfo().topSid;
        message.nickname="";
        message.text="YY官方倡导绿色直播，对直播内容进行24小时在线巡查。任何传播违法、违规、低俗、暴力等不良信息将会封停账号。";
        SpannableStringBuilder spannable = new SpannableStringBuilder(message.text);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#bae05d")), 0, message.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.spannable=spannable;
        appendChannelMessage(message);
    }

    /**
     * Unregisters from the core manager and cancels pending pushes and all three timers before
     * clearing the queues, so no runnable refills them afterwards. Clearing mContext makes any run
     * still in progress return at its context check.
     */
    public void deInitModel() {
        ICoreManager.removeClient(this);
        safeDispatchHandler.removeCallbacks(appendChannelMessageRunnable);
        appendChannelMessageRunnable = null;
        ScheduledTask.getInstance().removeCallbacks(parseMessageRunnable);
        ScheduledTask.getInstance().removeCallbacks(lockTimeCounter);
        ScheduledTask.getInstance().removeCallbacks(lowerPriorityTimeCounter);
        parseMessageRunnable = null;

        chatCacheList.clear();
        messageLinkedList.clear();
        cacheList.clear();
        lowerPriorityList.clear();
        isCounting = false;
        isLPTiming = false;
        flushDataListener = null;
        showDialogListener = null;
        airSpanClickListener = null;
        newChannelTextManager.dispose();
        features.clear();
        mContext = null;
    }



}
