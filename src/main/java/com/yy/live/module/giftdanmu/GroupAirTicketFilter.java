package com.yy.live.module.giftdanmu;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;

import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 群组飞机票过滤.
 * 群文案： Y群1234
 * yy://qun-[gaid=1234&action=add]
 */
public class GroupAirTicketFilter extends DanmuAirTicketFilter {
    private final static String PREFIX = "Y群";
    private final static String GROUP_TICKET_REG = "(((?i)yy)://qun-\\[gaid=([0-9]+)&action=add])";
    private final static String NUMBER_REG = "[0-9]+";

    private final static Pattern GROUP_TICKET_PATTERN = Pattern.compile(GROUP_TICKET_REG);
    private final static Pattern NUMBER_PATTERN = Pattern.compile(NUMBER_REG);

    @Override
    public Spannable filterSpan(Context context, Spannable spannable) {
        // Only loads the ticket drawable when the text holds a ticket and none is cached yet; the
        // spannable is returned unchanged.
        if (isYGroupTicketMessage(spannable) && ticketDrawable == null) {
            this.ticketDrawable = getTicketDrawable(context);
        }
        return spannable;
    }

    public GroupAirTicketFilter(int viewType) {
        super(viewType);
    }

    public static List<GroupTicketInfo> parseGroupTicket(String msg) {
        List<GroupTicketInfo> infoList = new ArrayList<GroupTicketInfo>();

        Matcher m = GROUP_TICKET_PATTERN.matcher(msg);
        while (m.find()) {
            String statement = msg.substring(m.start(), m.end());

            Matcher n = NUMBER_PATTERN.matcher(statement);
            try {
                if (n.find()) {
                    GroupTicketInfo newInfo = new GroupTicketInfo(m.start(), m.end(), Long.parseLong(statement.substring(n.start(), n.end())));
                    infoList.add(newInfo);
                }
            } catch (NumberFormatException e) {
                // A digit run too large for a long is logged and that ticket is skipped, while the
                // other matches are still collected.
                MLog.error("devgroup", "parse Channel sid or subSid error :%s", e);
            }
        }

        return infoList;
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int maxWidth) {
        parseSpannable(context, spannable, maxWidth, null);
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int maxWidth, Object userTag) {
        if (isYGroupTicketMessage(spannable)) {
            // The drawable must exist before setSpannable, since every span is built from it.
            if (ticketDrawable == null) {
                ticketDrawable = getTicketDrawable(context);
            }
            setSpannable(spannable, maxWidth);
        }
    }

    private void setSpannable(Spannable spannable) {
        setSpannable(spannable, Integer.MAX_VALUE);
    }

    private void setSpannable(Spannable spannable, int maxWidth) {
        List<GroupTicketInfo> infos = parseGroupTicket(spannable.toString());
        for (GroupTicketInfo info : infos) {
            // Each full match range gets a span showing the group id as text, set exclusive at
            // both ends.
            CustomImageSpan airTicketSpan = new CustomImageSpan(ticketDrawable, String.valueOf(info.groupAliasId));
            setSpannable(FP.toList(new Object[]{airTicketSpan}), spannable, info.start, info.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static boolean isYGroupTicketMessage(CharSequence msg) {
        return GROUP_TICKET_PATTERN.matcher(msg).find();
    }

    public static String replaceGroupTicketWithGivenStr(String message, String givenStr) {
        Matcher m = GROUP_TICKET_PATTERN.matcher(message);
        // Every ticket is replaced, then surrounding whitespace is trimmed.
        return m.replaceAll(givenStr).trim();
    }

    /**
     * 群組id在文案中的位置
     */
    public static class GroupTicketInfo {

        /**
         * start and end are the match offsets in the parsed string, with end exclusive.
         */
        public int start;
        public int end;
        public long groupAliasId;

        public GroupTicketInfo(int start, int end, long groupId) {
            this.start = start;
            this.end = end;
            this.groupAliasId = groupId;
        }

        @Override
        public String toString() {
            return "[start = " + start + "; " +
                    "end = " + end + "; " +
                    "groupId = " + groupAliasId + "]";
        }
    }
}
