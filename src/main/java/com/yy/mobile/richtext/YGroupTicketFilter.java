package com.yy.mobile.richtext;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;

import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 只负责提取正确格式的groupId
 */
public class YGroupTicketFilter extends AirTicketFilter {
    private static final String PREFIX = "Y群";
    /**
     * Only "yy" ignores case, so "qun", "gaid" and "action=add" must be lower-case; the last "]"
     * is a literal bracket.
     */
    private static final String GROUP_TICKET_REG = "(((?i)yy)://qun-\\[gaid=([0-9]+)&action=add])";
    private static final String NUMBER_REG = "[0-9]+";
    private static final Pattern GROUP_TICKET_PATTERN = Pattern
            .compile(GROUP_TICKET_REG);
    private static final Pattern NUMBER_PATTERN = Pattern.compile(NUMBER_REG);

    public YGroupTicketFilter(int resId){
        super(resId);
    }

    public static List<GroupTicketInfo> parseGroupTicket(String msg) {
        List<GroupTicketInfo> infoList = new ArrayList<GroupTicketInfo>();
        Matcher matcher = GROUP_TICKET_PATTERN.matcher(msg);
        while (matcher.find()) {
            final String groupMsg = msg.substring(matcher.start(), matcher.end());
            Matcher m = NUMBER_PATTERN.matcher(groupMsg);
            long groupId = 0;
            try {// make sure a parse error doesn't stop the remaining tickets
                // An id that overflows a long throws before the add, so that ticket is left out
                // while later tickets are still read.
                if (m.find()) {
                    groupId = Long.parseLong(groupMsg.substring(m.start(), m.end()));
                    infoList.add(new GroupTicketInfo(matcher.start(), matcher.end(), groupId));

                }

            } catch (NumberFormatException e) {
                MLog.error("hjinw", "parse Channel sid or subSid error :%s", e);
            }
        }
        return infoList;
    }

    public static class GroupTicketInfo {
        public int start;
        public int end;
        public long groupAliasId;

        public GroupTicketInfo(int s,int e, long aliasId) {
            start = s;
            end = e;
            groupAliasId = aliasId;
        }

        public String toString() {
            return "[start = " + start + "; end = " + end + "; groupId = "
                    + groupAliasId + "]";
        }
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int w) {
        parseSpannable(context,spannable,w,null);
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int w, Object key) {
        // The key argument is not used.
        if (isYGroupTicketMessage(spannable)) {
            if (ticketDrawable == null) {
                ticketDrawable = getTicketDrawable(context);
            }
            setSpannable(spannable,w);

        }
    }

    private void setSpannable(Spannable spannable) {
        setSpannable(spannable,Integer.MAX_VALUE);
    }
    private void setSpannable(Spannable spannable,int w){
        List<GroupTicketInfo> infos = parseGroupTicket(spannable.toString());
        for(GroupTicketInfo info: infos) {
            // The label and width w go to the span, and the ticket text stays in place beneath it.
            AirTicketSpan groupTicketSpan = new AirTicketSpan(ticketDrawable,PREFIX+String.valueOf(info.groupAliasId),w);
            GroupTicketClickSpan clickSpan = new GroupTicketClickSpan(info.groupAliasId);
            setSpannable(FP.toList(new Object[]{groupTicketSpan,clickSpan}),spannable, info.start ,info.end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Carries the group id of the ticket it covers.
     */
    public  class GroupTicketClickSpan extends TicketClickSpan {
        public final long groupAliasId;
        public GroupTicketClickSpan(long gAliasId) {
            this.groupAliasId = gAliasId;
        }
    }

    public static boolean isYGroupTicketMessage(CharSequence msg) {
        return GROUP_TICKET_PATTERN.matcher(msg).find();
    }

    /**
     * Replaces only full group tickets; givenStr follows Matcher replacement rules and the result
     * is trimmed.
     */
    public static String replaceGroupTicketWithGivenStr(String message, String givenStr) {
        Matcher m = GROUP_TICKET_PATTERN.matcher(message);
        return m.replaceAll(givenStr).trim();
    }
}
