package com.yy.mobile.ui.basicgunview.danmuopengl.gunpower;

import android.content.Context;
import android.graphics.Color;

import com.yy.mobile.richtext.ChannelAirTicketParser;
import com.yy.mobile.ui.basicgunview.newgunpower.GunNewPower;
import com.yy.mobile.util.log.MLog;

/**
 * A bullet comment carrying a channel "air ticket": drawn as "nickname: ✈ sid[-subSid]" with the
 * ticket in orange, so a tap on it (content keeps the ticket text) can take the viewer there.
 */
public class GunPlaneTicketPowder extends GunNewPower {

    public final long sid;
    public final long subSid;

    public GunPlaneTicketPowder(long uid, String text, String nickname, long sid, long subSid, boolean isMe) {
        super(uid, text, isMe);
        this.nickName = nickname;
        this.sid = sid;
        this.subSid = subSid;
    }

    /** The text shown: the message with each ticket link replaced by "✈sid" or "✈sid-subSid". */
    public String ticketText() {
        String ticket = "\u2708" + sid + (subSid > 0 && subSid != sid ? "-" + subSid : "");
        String text = content;
        try {
            if (ChannelAirTicketParser.isChannelTicketMessage(content)) {
                text = String.valueOf(ChannelAirTicketParser.parseCompleteFormatMsg(content));
            }
            text = ChannelAirTicketParser.AIR_TICKET_PATTERN.matcher(text)
                    .replaceAll(java.util.regex.Matcher.quoteReplacement(ticket));
        } catch (Throwable t) {
            MLog.error("GunPlaneTicketPowder", "ticket text", t);
        }
        return text;
    }

    @Override
    public void createPowertoShell(Context context) {
        if (context == null) {
            return;
        }
        try {
            float density = context.getResources().getDisplayMetrics().density;
            bitmap = drawPill(density, nickName, ticketText(), nameColor(), Color.parseColor("#ff9c00"));
        } catch (Throwable t) {
            MLog.error("GunPlaneTicketPowder", "createPowertoShell", t);
        }
    }
}
