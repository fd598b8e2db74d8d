package com.yy.mobile.richtext;

import android.content.Context;
import android.text.Spannable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YCommonTicketFilter extends AirTicketFilter {
    private static final String PREFIX = "";
    private static final String GROUP_TICKET_REG = "(((?i)yy)://(\\w+)-((\\[([^\\].]+)\\])|(\\w+))(/\\[([^\\]]+)\\])?)";
    private static final String NUMBER_REG = "[0-9]+";
    private static final Pattern GROUP_TICKET_PATTERN = Pattern
            .compile(GROUP_TICKET_REG);
    private static final Pattern NUMBER_PATTERN = Pattern.compile(NUMBER_REG);

    public YCommonTicketFilter(int resId){
        super(resId);
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int w) {
        parseSpannable(context,spannable,w,null);
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int w, Object key) {
        // no spans are applied for common tickets
    }

    public static boolean isCommonTicketMessage(CharSequence msg) {
        return GROUP_TICKET_PATTERN.matcher(msg).find();
    }

    /**
     * givenStr follows Matcher replacement rules, so "$" and "\" in it are special; the result is
     * trimmed.
     */
    public static String replaceGroupTicketWithGivenStr(String message, String givenStr) {
        Matcher m = GROUP_TICKET_PATTERN.matcher(message);
        return m.replaceAll(givenStr).trim();
    }
}
