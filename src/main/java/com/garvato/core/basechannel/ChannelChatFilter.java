/*
 * Decides whether an incoming channel chat message should be filtered out (true) or kept (false),
 * reading the current channel's settings and admin list through ICoreManager on every check.
 * filter lets the logged-in user's own messages through, catches every failure, and otherwise
 * delegates to filterMessage. filterMessage first applies a guest ticket block and then a guest
 * length cap, both only after the admin list request has succeeded and the matching
 * ChannelChatConfig switch is on, and last a rate limit through the supplied ChannelMsgRecvFilter.
 * Ticket and length rejections are counted in PublicChatFilterStatisticSampling and logged.
 */
package com.garvato.core.basechannel;

import com.yy.mobile.richtext.ChannelTicketFilter;
import com.yy.mobile.richtext.EmoticonFilter;
import com.yy.mobile.richtext.YGroupTicketFilter;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.core.channel.ChannelAdminListInfo;
import com.garvato.core.channel.ChannelChatConfig;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.ChannelMsgRecvFilter;
import com.garvato.core.flower.FlowerChinneMessage;
import com.garvato.core.gift.GiftChannelMessage;
import com.garvato.core.noble.NobleChannelMessage;
import com.garvato.core.noble.NobleLevelUpgradeChannelMessage;
import com.garvato.core.statistic.PublicChatFilterStatisticSampling;

public class ChannelChatFilter {

    /**
     * 过滤频道消息，当前登录用户自己发送的消息不过滤
     */
    public static boolean filter(ChannelMessage message, ChannelMsgRecvFilter channelMsgRecvFilter) {
        // Any Throwable, including one thrown inside filterMessage or the core lookups, is logged
        // and the message is kept (false), so a failure never drops chat.
        try {
            // Stays 0 when no user is logged in; it is then never compared, because the condition
            // below already passes for a logged-out session.
            long currentLoginUid = 0;
            if (ICoreManager.getAuthCore().isLogined()) {
                currentLoginUid = ICoreManager.getAuthCore().getUserId();
            }
            // Own messages skip every rule: logged in as uid 100, a message with uid 100 returns
            // false at once, while a message with uid 200 goes through filterMessage.
            if (!ICoreManager.getAuthCore().isLogined() || currentLoginUid != message.uid) {
                if (filterMessage(message, channelMsgRecvFilter)) {
                    return true;
                }
            }
            return false;
        } catch (Throwable e) {
            MLog.error("ChannelCore", e);
            return false;
        }
    }

    /**
     * 当前频道管理者列表信息
     */
    private static ChannelAdminListInfo getCurrentChannelAdminListInfo() {
        return ICoreManager.getChannelLinkCore().getCurrentChannelAdminListInfo();
    }

    /**
     * 当前频道信息
     */
    private static ChannelInfo getCurrentChannelInfo() {
        return ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
    }

    /**
     * Returns true as soon as one rule rejects the message, so later rules are not evaluated. Both
     * guest rules exempt every sender when the admin list is empty or contains the sender, which
     * leaves only the rate limit in that case.
     */
    public static boolean filterMessage(ChannelMessage message, ChannelMsgRecvFilter channelMsgRecvFilter) {
        // Without a successful admin list request, only the rate limit at the end can filter.
        if (getCurrentChannelAdminListInfo().isReqSuccess) {
            //限制游客发送机票，Url
            if (ChannelChatConfig.getInstance().channel_chat_ticket_key) {
                // Gift, noble and flower messages are exempt from the ticket rule; noble level-up
                // messages are exempt only from the length rule below.
                if (!((message instanceof GiftChannelMessage) || (message instanceof NobleChannelMessage) ||
                        (message instanceof FlowerChinneMessage))) {
                    if (getCurrentChannelInfo() != null && getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE) {
                        // Needs guest limiting plus a URL ban for guests or for members; either
                        // ban flag is enough.
                        if (getCurrentChannelInfo().isGuestLimited && (getCurrentChannelInfo().forbidGuestSendUrl || getCurrentChannelInfo().forbidMemberSendUrl)) {
                            // An empty admin list turns the rule off, and any uid in the list is
                            // exempt.
                            if (getCurrentChannelAdminListInfo().channelAdminList.size() > 0 && !getCurrentChannelAdminListInfo().channelAdminList.contains(message.uid)) {
                                if (ChannelTicketFilter.isChannelTicketMessage(message.text) || YGroupTicketFilter.isYGroupTicketMessage(message.text)) {
                                    PublicChatFilterStatisticSampling.getInstance().addAirTicket(message.uid);
                                    MLog.info("ChannelCore",
                                            "[appendChannelMessage] : [MsgValidator] TicketFilter:  message.nickname = " + message.nickname + " message.text = " + message.text
                                                    + " message.uid = " + message.uid + " message.nobleLevel=" + message.nobleLevel +
                                                    " currentChannelAdminListInfo.channelAdminList.size = " + getCurrentChannelAdminListInfo().channelAdminList.size());
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            //游客模式限制长度
            if (ChannelChatConfig.getInstance().channel_chat_text_key) {
                if (!((message instanceof GiftChannelMessage) || (message instanceof NobleChannelMessage) ||
                        (message instanceof FlowerChinneMessage) || (message instanceof NobleLevelUpgradeChannelMessage))) {
                    if (getCurrentChannelInfo() != null && getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE) {
                        // Unlike the ticket rule, no URL ban flag is needed: guest limiting, a
                        // non-empty admin list and a non-admin sender are enough.
                        if (getCurrentChannelInfo().isGuestLimited && getCurrentChannelAdminListInfo().channelAdminList.size() > 0 &&
                                !getCurrentChannelAdminListInfo().channelAdminList.contains(message.uid)) {
                            // Text without a ticket is measured as is; text with a ticket is
                            // measured after the ticket is shortened, so the ticket's own length
                            // is not counted in full.
                            if (!ChannelTicketFilter.isChannelTicketMessage(message.text) && !YGroupTicketFilter.isYGroupTicketMessage(message.text)) {
                                // Length comes from EmoticonFilter.parseSpannableLength, not
                                // String.length(). With guestMaxLength 20, a measured length of 25
                                // is rejected, while exactly 20 passes because the test is
                                // strictly greater.
                                int length = EmoticonFilter.parseSpannableLength(message.text);
                                if (length > getCurrentChannelInfo().guestMaxLength) {
                                    PublicChatFilterStatisticSampling.getInstance().addTextLength(message.uid);
                                    MLog.info("ChannelCore",
                                            "[appendChannelMessage] : [MsgValidator] length:  message.nickname = " + message.nickname + " message.text = " + message.text
                                                    + " message.uid = " + message.uid + " message.nobleLevel=" + message.nobleLevel + " length = " + length +
                                                    " currentChannelInfo.guestMaxLength = " + getCurrentChannelInfo().guestMaxLength +
                                                    " currentChannelAdminListInfo.channelAdminList.size = " + getCurrentChannelAdminListInfo().channelAdminList.size());
                                    return true;
                                }
                            } else {
                                // When both ticket kinds are present, only the channel ticket is
                                // replaced, and the group ticket text is measured in full.
                                if (ChannelTicketFilter.isChannelTicketMessage(message.text)) {
                                    // The channel ticket is replaced by the text "1" before
                                    // measuring, so a ticket plus 10 other characters measures
                                    // like an 11-character text, if parseSpannableLength counts
                                    // "1" as one.
                                    String msg_text = ChannelTicketFilter.replaceChannelTicketWithGivenStr(message.text, "1");
                                    int length = EmoticonFilter.parseSpannableLength(msg_text);
                                    if (length > getCurrentChannelInfo().guestMaxLength) {
                                        PublicChatFilterStatisticSampling.getInstance().addTextLength(message.uid);
                                        MLog.info("ChannelCore",
                                                "[appendChannelMessage] : [MsgValidator] ChannelTicketFilter length:  message.nickname = " + message.nickname + " message.text = " + message.text
                                                        + " message.uid = " + message.uid + " message.nobleLevel=" + message.nobleLevel + " length = " + length +
                                                        " currentChannelInfo.guestMaxLength = " + getCurrentChannelInfo().guestMaxLength +
                                                        " currentChannelAdminListInfo.channelAdminList.size = " + getCurrentChannelAdminListInfo().channelAdminList.size());
                                        return true;
                                    }
                                } else {
                                    if (YGroupTicketFilter.isYGroupTicketMessage(message.text)) {
                                        // The same shortening for a group ticket, reached only
                                        // when no channel ticket was found.
                                        String msg_text = YGroupTicketFilter.replaceGroupTicketWithGivenStr(message.text, "1");
                                        int length = EmoticonFilter.parseSpannableLength(msg_text);
                                        if (length > getCurrentChannelInfo().guestMaxLength) {
                                            PublicChatFilterStatisticSampling.getInstance().addTextLength(message.uid);
                                            MLog.info("ChannelCore",
                                                    "[appendChannelMessage] : [MsgValidator] YGroupTicketFilter length:  message.nickname = " + message.nickname + " message.text = " + message.text
                                                    + " message.uid = " + message.uid + " message.nobleLevel=" + message.nobleLevel + " length = " + length +
                                                    " currentChannelInfo.guestMaxLength = " + getCurrentChannelInfo().guestMaxLength +
                                                    " currentChannelAdminListInfo.channelAdminList.size = " + getCurrentChannelAdminListInfo().channelAdminList.size());
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        //开启限流
        if (!((getCurrentChannelInfo() == null || !getCurrentChannelInfo().isTxtLimit ||
                getCurrentChannelAdminListInfo().channelAdminList.contains(message.uid)) ||
                !channelMsgRecvFilter.filter(message, getCurrentChannelInfo().txtLimitTime))) {
            // The rate limit is checked even when the admin list request failed. It filters only
            // when channel info exists, isTxtLimit is on, the sender is not an admin and
            // channelMsgRecvFilter.filter returns true for txtLimitTime. Because of
            // short-circuiting, channelMsgRecvFilter is called only for non-admin senders in
            // rate-limited channels.
            return true;
        }
        return false;
    }
}
