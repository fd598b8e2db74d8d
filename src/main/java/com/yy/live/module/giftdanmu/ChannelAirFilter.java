/*
 * Finds channel air-ticket text in a message and covers each ticket's range with an image span
 * that carries the ticket's sid. isChannelTicketMessage gates all the work, and the ticket image
 * is loaded lazily into the inherited ticketDrawable. parseChannelTicket locates each ticket with
 * ChannelAirTicketParser's pattern and pulls its numbers out. filterSpan only loads the image;
 * parseSpannable also applies the spans.
 */
package com.yy.live.module.giftdanmu;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;

import com.yy.mobile.richtext.ChannelAirTicketParser;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 频道飞机票过滤.
 * 文案： yy://pd-[sid=1234&subid=5678]，点击后进入该频道
 */
public class ChannelAirFilter extends DanmuAirTicketFilter {
    private final static String NUMBER_REG = "[0-9]+";
    /**
     * Matches runs of digits; inside a ticket, the first run becomes sid and the second becomes
     * subSid.
     */
    private final static Pattern NUMBER_PATTERN = Pattern.compile(NUMBER_REG);

    public ChannelAirFilter(int viewType) {
        super(viewType);
    }

    @Override
    public Spannable filterSpan(Context context, Spannable spannable) {
        // The ticket drawable is loaded once, on the first message that holds a channel ticket.
        if (isChannelTicketMessage(spannable) && ticketDrawable == null) {
            this.ticketDrawable = getTicketDrawable(context);
        }
        return spannable;
    }

    /**
     * The tickets in the message, with the first two numbers of each as sid and subSid (0 when
     * missing or too long).
     */
    public static List<ChannelTicketInfo> parseChannelTicket(String msg) {
        List<ChannelTicketInfo> infoList = new ArrayList<ChannelTicketInfo>();
        // Matching runs on the text returned by parseCompleteFormatMsg rather than on msg itself,
        // so start and end are offsets into that text.
        CharSequence completeMsg = ChannelAirTicketParser.parseCompleteFormatMsg(msg);
        Matcher matcher = ChannelAirTicketParser.AIR_TICKET_PATTERN.matcher(completeMsg);
        while (matcher.find()) {
            String statement = completeMsg.toString().substring(matcher.start(), matcher.end());
            Matcher n = NUMBER_PATTERN.matcher(statement);
            long sid = 0;
            long subSid = 0;
            try {
                if (n.find()) {
                    sid = Long.parseLong(statement.substring(n.start(), n.end()));
                }
                if (n.find()) {
                    subSid = Long.parseLong(statement.substring(n.start(), n.end()));
                }
            } catch (NumberFormatException e) {
                MLog.error("ChannelAirFilter", "parse Channel sid or subSid error :%s", e);
            }
            // One info is added per match even when parsing failed, so that ticket still gets a
            // span, with sid 0.
            infoList.add(new ChannelTicketInfo(matcher.start(), matcher.end(), sid, subSid));
        }
        return infoList;
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int maxWidth) {
        // Delegates with a null userTag, which the four-argument version never reads.
        parseSpannable(context, spannable, maxWidth, null);
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int maxWidth, Object userTag) {
        if (isChannelTicketMessage(spannable)) {
            if (ticketDrawable == null) {
                ticketDrawable = getTicketDrawable(context);
            }
            setSpannable(spannable);
        }
    }

    private void setSpannable(Spannable spannable) {
        List<ChannelTicketInfo> infos = parseChannelTicket(spannable.toString());
        for (ChannelTicketInfo info : infos) {
            // The span carries the sid as decimal text, for example "1234"; subSid is not passed
            // on.
            CustomImageSpan airTicketSpan = new CustomImageSpan(ticketDrawable, String.valueOf(info.sid));
            // The span covers exactly the matched range. EXCLUSIVE_EXCLUSIVE keeps text inserted
            // at either edge out of the span.
            setSpannable(FP.toList(new Object[]{airTicketSpan}), spannable, info.start, info.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static boolean isChannelTicketMessage(CharSequence msg) {
        return ChannelAirTicketParser.isChannelTicketMessage(msg);
    }

    /**
     * 频道号在文案中的位置
     */
    public static class ChannelTicketInfo {
        /**
         * start is inclusive and end exclusive, as returned by Matcher.start and Matcher.end.
         */
        public int start;
        public int end;
        public long sid;
        public long subSid;

        public ChannelTicketInfo(int start, int end, long sid, long subSid) {
            this.start = start;
            this.end = end;
            this.sid = sid;
            this.subSid = subSid;
        }

        @Override
        public String toString() {
            return "[start = " + start + "; end = " + end + "; sid = " + sid + "; subSid = " + subSid + "]";
        }
    }
}
