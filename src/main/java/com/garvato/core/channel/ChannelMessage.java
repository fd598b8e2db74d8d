package com.garvato.core.channel;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.yy.mobile.ui.actmedal.core.ActMedalInfo;

import java.lang.ref.WeakReference;

/**
 * A line of the channel's public chat: who said it, the text, and what the chat view adds to show
 * it (medals, the styled text). Subclasses (gift, flower, noble ... messages) each have a copy
 * constructor taking their own type.
 */
public class ChannelMessage {

    public enum ChannelMsgType {
        COMMON_MESSAGE_TYPE,
        NOTICE_MESSAGE_TYPE,
        SUBSCRIBE_MESSAGE_TYPE,
        SHARE_MESSAGE_TYPE,
        CUSTOMS_MESSAGE_TYPE,
        TURE_LOVE_TYPE,
        NOBLEEMOTION_MESSAGE_TYPE,
        TURNTABLE_MESSAGE_TYPE
    }

    public ChannelMsgType channel_message_type = ChannelMsgType.COMMON_MESSAGE_TYPE;
    public long uid;
    public long sid;
    public String nickname = "";
    public String text = "";
    public String avatarUrl = "";
    public String gifUri;
    public int priority;
    public boolean isReplay;

    public int nobleLevel;
    public int knightLevel;
    public int trueLoveLevel;
    public String trueloveMedal = "";
    public boolean isCBA;
    public ActMedalInfo actMedalInfo;

    /** What stands before the text when shown: the medals, then nickname, then tail. */
    public StringBuilder medals = new StringBuilder();
    public String tail = "";
    public SpannableStringBuilder spannable;
    public WeakReference<TextView> spannableTarget;

    public ChannelMessage() {
    }

    public ChannelMessage(ChannelMessage msg) {
        channel_message_type = msg.channel_message_type;
        uid = msg.uid;
        sid = msg.sid;
        nickname = msg.nickname;
        text = msg.text;
        avatarUrl = msg.avatarUrl;
        gifUri = msg.gifUri;
        priority = msg.priority;
        isReplay = msg.isReplay;
        nobleLevel = msg.nobleLevel;
        knightLevel = msg.knightLevel;
        trueLoveLevel = msg.trueLoveLevel;
        trueloveMedal = msg.trueloveMedal;
        isCBA = msg.isCBA;
        actMedalInfo = msg.actMedalInfo;
        medals = new StringBuilder(msg.medals);
        tail = msg.tail;
        spannable = msg.spannable;
        spannableTarget = msg.spannableTarget;
    }

    /**
     * The nickname as it stands before the text; messages that show no sender return "".
     */
    public String getFormatNick() {
        return nickname;
    }

    /**
     * A copy of the same class, made with that class's copy constructor; null when the class has
     * none.
     */
    public ChannelMessage getInstanceCopy() {
        try {
            return getClass().getConstructor(getClass()).newInstance(this);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{uid=" + uid + ", nickname=" + nickname + ", text=" + text
                + ", type=" + channel_message_type + ", priority=" + priority + "}";
    }
}
