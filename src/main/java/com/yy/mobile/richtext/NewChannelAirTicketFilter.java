/*
 * Turns channel tickets in chat text into a tappable "{air}点击进入<sid>频道" label with a plane icon.
 * Short tickets are first expanded by ChannelAirTicketParser.parseCompleteFormatMsg.
 * parseChannelTicket then scans the expanded text and records each ticket's range, taking its
 * first two digit runs as sid and subSid. filterSpan rewrites the text from those records and puts
 * an image span, an underline and a click span on each label. A click hands sid and subSid to the
 * AirSpanClickListener given at construction, and the drawable inherited from
 * NewChannelTicketFilter is loaded on first use and then reused.
 */
package com.yy.mobile.richtext;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Channel AirTicket Filter
 */
public class NewChannelAirTicketFilter extends NewChannelTicketFilter {
    private static final String NUMBER_REG = "[0-9]+";
    private static final Pattern NUMBER_PATTERN = Pattern.compile(NUMBER_REG);
    /**
     * May be null; clicks are then ignored.
     */
    private AirSpanClickListener airClickListener;

    public NewChannelAirTicketFilter(int resId, AirSpanClickListener listener) {
        super(resId);
        airClickListener = listener;
    }

    public interface AirSpanClickListener {
        void onSpanClick(long sid, long subSid);
    }

    public static List<ChannelTicketInfo> parseChannelTicket(String msg) {
        List<ChannelTicketInfo> infoList = new ArrayList<ChannelTicketInfo>();
        CharSequence complateFormatMsg = ChannelAirTicketParser.parseCompleteFormatMsg(msg);
        Matcher matcher = ChannelAirTicketParser.AIR_TICKET_PATTERN.matcher(complateFormatMsg);
        while (matcher.find()) {
            String channelMsg = complateFormatMsg.toString().substring(
                    matcher.start(), matcher.end());
            Matcher m = NUMBER_PATTERN.matcher(channelMsg);
            long sid = 0;
            long subSid = 0;
            try {// make sure a parse error doesn't stop the ticket from being added
                if (m.find()) {
                    sid = Long.parseLong(channelMsg.substring(m.start(), m.end()));
                }

                if (m.find()) {
                    subSid = Long.parseLong(channelMsg.substring(m.start(), m.end()));
                }
            } catch (NumberFormatException e) {
                MLog.error("hjinw", "parse Channel sid or subSid error :%s", e);
            }
            MLog.debug("hjinw", "sid = %d, subSid = %d", sid, subSid);
            // A digit run too long for a long throws before its field is set, so that field stays
            // 0 but the ticket is still listed.
            infoList.add(new ChannelTicketInfo(matcher.start(), matcher.end(), sid, subSid));
        }
        return infoList;
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int w) {
        parseSpannable(context, spannable, w, null);
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int w, Object extra) {
        // Only text that holds a ticket, counting short forms, is processed; the drawable is
        // decoded once and cached in ticketDrawable.
        if (isChannelTicketMessage(spannable)) {
            if (ticketDrawable == null) {
                ticketDrawable = getTicketDrawable(context);
            }
            setSpannable(spannable,context);

        }

    }

    private void setSpannable(Spannable spannable,Context context) {
        List<ChannelTicketInfo> infos = parseChannelTicket(spannable.toString());
        for (ChannelTicketInfo info : infos) {
            String s = spannable.toString();
            StringBuilder sb = new StringBuilder(s);
            sb.replace(info.start, info.end, "{air}"+"点击进入"+info.sid+"房间");
            spannable = new SpannableString(sb);
            spannable.setSpan(
                    new CustomImageSpan(ticketDrawable, 2, ResolutionUtils.convertDpToPixel(6,context), ResolutionUtils.convertDpToPixel(6,context)),
                    0, "{air}".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    @Override
    public SpannableStringBuilder filterSpan(Context context, SpannableStringBuilder ssb) {
        if (isChannelTicketMessage(ssb)) {
            if (ticketDrawable == null) {
                ticketDrawable = getTicketDrawable(context);
            }
            // Offsets come from the expanded text as it stood before any replacement; tickets are
            // replaced from last to first so earlier tickets' start/end stay valid.
            List<ChannelTicketInfo> infos = parseChannelTicket(ssb.toString());
            // The builder is rebuilt from the expanded plain string so that it lines up with the
            // offsets in infos; spans on the incoming builder are not carried over, so callers
            // must use the returned builder.
            ssb = new SpannableStringBuilder(ChannelAirTicketParser.parseCompleteFormatMsg(ssb.toString()));
            for (int i = infos.size() - 1; i >= 0; i--) {
                final ChannelTicketInfo info = infos.get(i);
                String enterStr = "点击进入"+info.sid +"频道";
                // The image span covers the five "{air}" characters, while the underline and click
                // span cover the whole label. Example: sid 2333 at start 3 gives enterStr of 10
                // characters, so the label runs from 3 to 3 + 5 + 10 = 18.
                ssb.replace(info.start, info.end,"{air}" + enterStr);
                ssb.setSpan(
                        new CustomImageSpan(ticketDrawable, 2, ResolutionUtils.convertDpToPixel(6, context), ResolutionUtils.convertDpToPixel(6, context)),
                        info.start, info.start + "{air}".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                CharacterStyle durline = new UnderlineSpan();
                ssb.setSpan(durline, info.start, info.start + "{air}".length() + enterStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // info is final and captured per ticket, so each click reports its own ticket's
                // sid and subSid.
                MyClickableSpan airClickableSpan = new MyClickableSpan(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (airClickListener != null) {
                            airClickListener.onSpanClick(info.sid, info.subSid);
                        }
                    }
                });
                ssb.setSpan(airClickableSpan, info.start, info.start + "{air}".length() + enterStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }

    public static boolean isChannelTicketMessage(CharSequence msg) {
        return ChannelAirTicketParser.isChannelTicketMessage(msg);
    }

    /**
     * Offsets of one ticket in the expanded text; sid and subSid stay 0 when missing or
     * unparsable.
     */
    public static class ChannelTicketInfo {
        public int start;
        public int end;
        public long sid;
        public long subSid;

        public ChannelTicketInfo(int s, int e, long sid, long sub) {
            start = s;
            end = e;
            this.sid = sid;
            subSid = sub;
        }

        public String toString() {
            return "[start = " + start + "; end = " + end + "; sid = " + sid
                    + "; subSid = " + subSid + "]";
        }
    }

    class MyClickableSpan extends ClickableSpan {
        private View.OnClickListener mListener;

        public MyClickableSpan(View.OnClickListener l)
        {
            mListener = l;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Runs after super so this fixed colour replaces the link colour set by ClickableSpan,
            // while its underline is kept.
            ds.setColor(Color.parseColor("#ffda81"));
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(view);
        }
    }

    public static String replaceChannelTicketWithGivenStr(String message, String givenStr) {
        CharSequence complateFormatMsg = ChannelAirTicketParser.parseCompleteFormatMsg(message);
        Matcher m = ChannelAirTicketParser.AIR_TICKET_PATTERN.matcher(complateFormatMsg);
        return m.replaceAll(givenStr).trim();
    }
}
