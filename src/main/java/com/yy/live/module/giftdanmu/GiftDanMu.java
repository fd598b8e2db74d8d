/*
 * Turns gift broadcasts and channel chat, delivered as core events, into danmu messages and hands
 * every one of them to the shared LiveDanMuUtil singleton. Paid and free gift handlers read their
 * extras from the broadcast's detailInfo map, store any activity medal against the sender's uid,
 * and pass plain values to the send*Text builders, which fill a GiftChannelMessage. Combo
 * broadcasts skip the map and go straight to sendComboGiftText. Chat text goes through
 * appendChannelMessage, which parses XML, replaces VIP emoticons and applies the per-channel
 * receive filter before appending. Leaving the channel stops the danmu and clears that filter.
 */
package com.yy.live.module.giftdanmu;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.live.module.DiamondBroadcastModule.ui.BaseViewController;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.richtext.TreasureCBAMedal;
import com.yy.mobile.richtext.VipEmoticonFilter;
import com.yy.mobile.richtext.XmlChannelMessage;
import com.yy.mobile.richtext.XmlFilter;
import com.yy.mobile.ui.actmedal.core.ActMedalInfo;
import com.yy.mobile.ui.actmedal.core.IActMedalCore;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.ChannelChatFilter;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.SessOnText;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.ChannelMsgRecvFilter;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.PublicChatMessage;
import com.garvato.core.gift.GiftChannelMessage;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftProtocol;
import com.garvato.core.gift.IGiftClient;
import com.garvato.yylive.R;

/**
 * 直播间弹幕功能
 */
public class GiftDanMu extends BaseViewController {

    /**
     * Receive-filter state passed to ChannelChatFilter.filter for every chat message;
     * leaveCurrentChannel clears it, so each channel starts with it empty.
     */
    private ChannelMsgRecvFilter mChannelMsgRecvFilter = new ChannelMsgRecvFilter();

    @Override
    public void init() {
        MLog.debug("devlive", "GiftDanMu init");
        // The root is an empty RelativeLayout; nothing in this class adds child views to it.
        mRoot = new RelativeLayout(mContext);
    }

    @Override
    protected ViewGroup.LayoutParams getPortraitLayout() {
        // Creates wrap-content params on the first call and caches them in pp, so later calls
        // return the same object.
        if (this.pp == null) {
            this.pp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        return pp;
    }

    @Override
    protected ViewGroup.LayoutParams getLandscapeLayout() {
        // Same lazy caching as the portrait case, kept in ll.
        if (this.ll == null) {
            this.ll = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        return ll;
    }

    @CoreEvent(coreClientClass = IGiftClient.class)
    public void onPaidGiftSendBroadcast(
            GiftProtocol.PPaidGiftBroadcastSingle gift) {
        // 收到礼物广播的时候,判断自己是不是还在频道里,如果不在,则针对消息不做处理.
        if (ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            String isPrepaid = gift.detailInfo.get("isprepaid");

            String actId = gift.detailInfo.get("actId");
            String headUrl = gift.detailInfo.get("headUrl");

            String medalUrl = gift.detailInfo.get("medalUrl");

            String medalId = gift.detailInfo.get("medalId");
            String nobleLevel;
            // A missing noble value becomes "0", which safeParseInt later turns into 0 and lets
            // actNobleType win in sendPaidGiftText.
            if (gift.detailInfo.get("noble") == null) {
                nobleLevel = "0";
            } else {
                nobleLevel = (gift.detailInfo
                        .get("noble"));
            }
            int actNobleType = StringUtils.safeParseInt(gift.detailInfo.get("actNobleType"));

            String short_cut_gift = "{\"fast\":\"1\"}";
            // A gift whose PBUY_KEY_PRODUCTINFO is exactly {"fast":"1"} and that came from another
            // user is dropped whenever Math.random() exceeds 0.4, about 60% of the time. The
            // current user's own shortcut gifts are never dropped by this rule, and any gift with
            // a count of 0 is dropped in every case.
            if (short_cut_gift.equals(gift.detailInfo.get("PBUY_KEY_PRODUCTINFO"))
                    && gift.fromId.longValue() != CoreManager.getAuthCore().getUserId()
                    && Math.random() > 0.4) {
                // 他人的快捷礼物随机跳过,不显示弹幕
            } else if (gift.num.intValue() != 0) {
                String knight = gift.detailInfo.get("knightLevel");
                int klevel = 0;
                // A missing knightLevel leaves the level at 0.
                if (knight != null) {
                    klevel = Integer.parseInt(knight);
                }

                int trueLoveLevel = 0;
                if (gift.detailInfo != null) {
                    trueLoveLevel = StringUtils.safeParseInt(gift.detailInfo.get("treasureFansLevel"));
                }

                // When the extras carry activity-medal data, it is also stored against the
                // sender's uid in IActMedalCore before the danmu is built.
                ActMedalInfo actMedalInfo = ICoreManager.getCore(IActMedalCore.class).getActMedalInfoByGiftExtend(gift.detailInfo);
                if (actMedalInfo != null) {
                    ICoreManager.getCore(IActMedalCore.class).setActMedalInfoByUid(gift.fromId.longValue(), actMedalInfo);
                }
                sendPaidGiftText(medalUrl, gift.fromName, gift.fromId.longValue(), gift.type.intValue(), gift.num.intValue(), StringUtils.safeParseInt(nobleLevel), actNobleType, gift.detailInfo.get("treasureGroupMedalName"), klevel, trueLoveLevel, actMedalInfo, gift.detailInfo.get("treasureGroupMedalType"));
            }
        }
    }

    public void sendPaidGiftText(String medalUrl, String fromName, long fromId,
                                 int giftType, int num, int nobleLevel, int actNobleType, String mentral,
                                 int klevel, int trueLoveLevel, ActMedalInfo actMedalInfo, String tureLoveType) {
        // The text is built from a string resource with the sender name, gift type id and count.
        String giftText = BasicConfig
                .getInstance()
                .getAppContext()
                .getResources()
                .getString(R.string.str_send_gift_text_format, fromName,
                        Integer.valueOf(giftType), Integer.valueOf(num));

        // A non-empty medal URL prefixes the text with "s"; a null or empty one leaves it
        // unchanged.
        if (!StringUtils.isNullOrEmpty(medalUrl)) {
            giftText = "s" + giftText;
        }
        GiftChannelMessage msg = new GiftChannelMessage(
                GiftChannelMessage.GiftType.PaidGift, medalUrl);
        msg.giftTypeId = giftType;
        msg.nickname = fromName;
        msg.uid = fromId;
        msg.text = giftText;
        // A positive noble level wins; otherwise the activity noble type is used. For example,
        // nobleLevel 0 with actNobleType 3 gives 3, while nobleLevel 5 gives 5.
        msg.nobleLevel = (nobleLevel <= 0 ? actNobleType : nobleLevel);
        msg.trueloveMedal = (mentral == null ? "" : mentral);
        msg.knightLevel = klevel;
        msg.trueLoveLevel = trueLoveLevel;
        msg.actMedalInfo = actMedalInfo;
        // An explicit medal type decides isCBA, and only "1" counts as true. Without one, the
        // medal name is checked by TreasureCBAMedal instead.
        if (tureLoveType == null) {
            msg.isCBA = TreasureCBAMedal.isCBATreasure(mentral);
        } else {
            msg.isCBA = "1".equals(tureLoveType);
        }
        LiveDanMuUtil.getInstance().appendDanmu(msg, mContext);

    }

    @CoreEvent(coreClientClass = IGiftClient.class)
    public void onComboGiftSendBroadcast(String fromName, long fromId,
                                         int giftType, int num, int comboNum, int nobleLevel, int actNobleType, String mentral,
                                         int klevel, ActMedalInfo actMedalInfo, boolean isCBA) {
        // Combo broadcasts arrive already unpacked, so they pass straight through.
        sendComboGiftText(fromName, fromId, giftType, num, comboNum,
                nobleLevel, actNobleType, mentral, klevel, actMedalInfo, isCBA);
    }

    public void sendComboGiftText(String fromName, long fromId, int giftType,
                                  int num, int comboNum, int nobleLevel, int actNobleType, String mentral,
                                  int klevel, ActMedalInfo actMedalInfo, boolean isCBA) {
        // Unlike the paid and free paths, the combo text adds comboNum, carries no medal URL or
        // "s" prefix, and leaves trueLoveLevel unset.
        String giftText = BasicConfig
                .getInstance()
                .getAppContext()
                .getResources()
                .getString(R.string.str_text_combo_gift, fromName,
                        Integer.valueOf(giftType), Integer.valueOf(num),
                        Integer.valueOf(comboNum));
        GiftChannelMessage msg = new GiftChannelMessage(GiftChannelMessage.GiftType.ComboGift);
        msg.giftTypeId = giftType;
        msg.nickname = fromName;
        msg.uid = fromId;
        msg.text = giftText;
        msg.nobleLevel = (nobleLevel <= 0 ? actNobleType : nobleLevel);
        msg.trueloveMedal = (mentral == null ? "" : mentral);
        msg.knightLevel = klevel;
        msg.actMedalInfo = actMedalInfo;
        msg.isCBA = isCBA;
        LiveDanMuUtil.getInstance().appendDanmu(msg, mContext);
    }

    @CoreEvent(coreClientClass = IGiftClient.class)
    public void addNormalMessage(ChannelMessage message) {
        // The nickname is cleared before the message reaches the danmu singleton.
        message.nickname = null;
        LiveDanMuUtil.getInstance().appendDanmu(message, mContext);
    }

    @CoreEvent(coreClientClass = IGiftClient.class)
    public void onAddChannelChatMessage(ChannelMessage channelMessage) {
        appendChannelMessage(channelMessage);
    }

    /*
     * 免费礼物广播
     */
    @CoreEvent(coreClientClass = IGiftClient.class)
    public void onFreeGiftSendBroadcast(
            GiftProtocol.MobFreePropsBroadcastSingle gift) {
        // Same extras parsing as the paid path, but there is no shortcut-gift skip and no check
        // for a count of 0.
        String knight = gift.detailInfo.get("knightLevel");
        int klevel = 0;
        if (knight != null) {
            klevel = Integer.parseInt(knight);
        }
        String actId = gift.detailInfo.get("actId");
        String headUrl = gift.detailInfo.get("headUrl");

        String medalUrl = gift.detailInfo.get("medalUrl");

        String medalId = gift.detailInfo.get("medalId");

        String nobleLevel = gift.detailInfo.get("noble") == null ? "0"
                : gift.detailInfo.get("noble");

        int actNobleType = StringUtils.safeParseInt(gift.detailInfo.get("actNobleType"));
        int trueLoveLevel = 0;
        if (gift.detailInfo != null) {
            trueLoveLevel = StringUtils.safeParseInt(gift.detailInfo.get("treasureFansLevel"));
        }

        // The medal is stored before the channel-state check below, so it is recorded even when
        // the danmu is not shown; the paid path checks the channel first.
        ActMedalInfo actMedalInfo = ICoreManager.getCore(IActMedalCore.class).getActMedalInfoByGiftExtend(gift.detailInfo);
        if (actMedalInfo != null) {
            ICoreManager.getCore(IActMedalCore.class).setActMedalInfoByUid(gift.fromId.longValue(), actMedalInfo);
        }

        // The danmu is only produced while the user is still in the channel.
        if (ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            sendFreeGiftText(medalUrl, gift.fromName, gift.fromId.longValue(), gift.type.intValue(), gift.num.intValue(), Integer.parseInt(nobleLevel), actNobleType, gift.detailInfo.get("treasureGroupMedalName"), klevel, trueLoveLevel, actMedalInfo, gift.detailInfo.get("treasureGroupMedalType"));
        }
    }

    public void sendFreeGiftText(String medalUrl, String fromName, long fromId,
                                 int giftType, int num, int nobleLevel, int actNobleType, String m,
                                 int klevel, int trueLoveLevel, ActMedalInfo actMedalInfo,
                                 String trueLoveType) {
        String giftText = BasicConfig
                .getInstance()
                .getAppContext()
                .getResources()
                .getString(R.string.str_send_gift_text_format, fromName,
                        Integer.valueOf(giftType), Integer.valueOf(num));
        // The config item for this gift type decides whether the reward-task wording is used.
        GiftConfigItemBase item = GiftConfigParser.getInstance().getGiftConfigItemByType(giftType);

        // Free gifts configured with the reward_task business use the weekstar format, which also
        // inserts the configured item name. Every other case keeps the generic gift text.
        if (item != null
                && item instanceof GiftConfigParser.FreeGiftConfigItem
                && ((GiftConfigParser.FreeGiftConfigItem) item).business == GiftConfigParser.FreeGiftConfigItem.Business.reward_task) {
            giftText = BasicConfig
                    .getInstance()
                    .getAppContext()
                    .getResources()
                    .getString(R.string.str_send_weekstar_gift_text_format,
                            fromName, item.name, Integer.valueOf(giftType),
                            Integer.valueOf(num));
        }
        if (!StringUtils.isNullOrEmpty(medalUrl)) {
            giftText = "s" + giftText;
        }

        GiftChannelMessage msg = new GiftChannelMessage(
                GiftChannelMessage.GiftType.FreeGift, medalUrl);
        msg.giftTypeId = giftType;
        msg.nickname = fromName;
        msg.uid = fromId;
        msg.text = giftText;
        msg.nobleLevel = (nobleLevel <= 0 ? actNobleType : nobleLevel);
        msg.trueloveMedal = (m == null ? "" : m);
        msg.knightLevel = klevel;
        msg.trueLoveLevel = trueLoveLevel;
        msg.actMedalInfo = actMedalInfo;
        if (trueLoveType == null) {
            msg.isCBA = TreasureCBAMedal.isCBATreasure(m);
        } else {
            msg.isCBA = "1".equals(trueLoveType);
        }
        LiveDanMuUtil.getInstance().appendDanmu(msg, mContext);
    }

    /**
     * 更新聊天消息
     */

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelMessage(SessOnText etSessOnText) {
        // A null event is only logged.
        if (etSessOnText == null) {
            MLog.info("devlive", "onChanText ");
        } else {
            // When logged in, chat sent by the current user is skipped here.
            if (ICoreManager.getAuthCore().isLogined()) {
                if (etSessOnText.uid == ICoreManager.getAuthCore().getUserId()) {
                    return;
                }
            }
            // The session text is copied into a PublicChatMessage, with the sub-channel id stored
            // as sid.
            long chatSubSid = etSessOnText.subSid;
            PublicChatMessage message = new PublicChatMessage();
            message.uid = etSessOnText.uid;
            message.sid = chatSubSid;
            message.nickname = etSessOnText.nickname;
            message.text = etSessOnText.text;
            appendChannelMessage(message);
        }
    }

    public void appendChannelMessage(final ChannelMessage message) {
        // The work is posted to ScheduledTask with a delay of 0 instead of running inline on the
        // caller's thread of execution.
        ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Trimming comes first so the XML check and the parsing see the trimmed text.
                    message.text = message.text.trim();

                    // For XML-formatted text, the displayed text and the medal fields come from
                    // the parsed message, while noble and knight levels are forced to 0.
                    if (XmlFilter.checkValid(message.text)) {
                        XmlChannelMessage xmlChannelMessage = XmlFilter
                                .parseNobleChannelMessage(message.text);
                        message.text = xmlChannelMessage.text;
                        message.nobleLevel = 0;
                        message.trueloveMedal = xmlChannelMessage.trueloveMedal;
                        message.knightLevel = 0;
                        message.trueLoveLevel = xmlChannelMessage.trueLoveLevel;
                        message.isCBA = xmlChannelMessage.isCBA;
                        // An activity medal is attached only when the parsed medal URL is
                        // non-empty.
                        if (!StringUtils.isNullOrEmpty(xmlChannelMessage.actMedalUrl)) {
                            message.actMedalInfo = new ActMedalInfo(xmlChannelMessage.actMedalLevel, xmlChannelMessage.actMedalUrl);
                        }
                    }

                    // VIP表情过滤
                    message.text = VipEmoticonFilter.replaceVipEmoticonWithGivenStr(message.text, "[会员表情]");
                    // 被过滤的消息不显示
                    if (ChannelChatFilter.filter(message, mChannelMsgRecvFilter)) {
                        // Messages rejected by the channel chat filter are dropped and never reach
                        // the danmu.
                        return;
                    }
                } catch (Throwable throwable) {
                    // Any throwable is logged and execution falls through, so the message is still
                    // appended with whatever changes were already made.
                    MLog.error(this, throwable);
                }

                LiveDanMuUtil.getInstance().appendDanmu(message, mContext);
            }
        }, 0);
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo channelInfo) {
        // Stops the running danmu and resets the receive filter so it does not carry over into the
        // next channel.
        LiveDanMuUtil.getInstance().stopDanmu();
        mChannelMsgRecvFilter.clear();
    }

    @Override
    public void onDispose() {
        super.onDispose();
    }

    @CoreEvent(coreClientClass = IGiftClient.class)
    public void appendGiftDanMu(ChannelMessage message) {
        // Appended unchanged, keeping the nickname, unlike addNormalMessage.
        LiveDanMuUtil.getInstance().appendDanmu(message, mContext);
    }
}
