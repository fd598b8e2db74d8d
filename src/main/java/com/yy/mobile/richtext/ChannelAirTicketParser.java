package com.yy.mobile.richtext;

import com.yy.mobile.util.log.MLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 频道飞机票的解析类
 */
public class ChannelAirTicketParser {
    //频道飞机票枚举 按照sub不同分为三类 yy://pd-/SUBID/SSID 、 yy://pd-1-1   和一个yy://2333
    //第一类（sub = SUBID ; ssid = SSID）： freelimit链接形式独有独播频道
    //第二类（sub = 1 ; ssid = 1）： 特殊频道形式 如约战频道等
    //第三类 （sid ）： 桌面频道
    public static final String AIR_TICKET_REG = "((((?i)yy)://pd-)((\\[([^\\].]+)\\])|(\\w+))(/\\[([^\\]]+)\\])?)";
    public static final String AIR_TICKET_REG_STYLE1 = "(((?i)yy)://(\\d+))";

    public static final Pattern AIR_TICKET_PATTERN_STYLE1 = Pattern.compile(AIR_TICKET_REG_STYLE1, Pattern.CASE_INSENSITIVE);

    public static final Pattern AIR_TICKET_PATTERN = Pattern.compile(AIR_TICKET_REG, Pattern.CASE_INSENSITIVE);

    public static boolean isChannelTicketMessage(CharSequence msg) {
        CharSequence transformMsg = parseCompleteFormatMsg(msg);
        // A null result from parsing counts as "not a ticket".
        return transformMsg == null ? false : AIR_TICKET_PATTERN.matcher(transformMsg).find();
    }

    //yy://pd-SUBID/SSID
    //yy://pd-[templateId.SSID]/[SUBID&thirdByName]
    public  static CharSequence parseCompleteFormatMsg(CharSequence msg) {
        CharSequence transformMsg = msg;
        // The matcher runs over the original msg, so its offsets refer to msg; every short ticket
        // is rewritten in turn and collected into the result.
        StringBuffer sb = new StringBuffer();
        boolean replaced = false;
        Matcher matcher1 = AIR_TICKET_PATTERN_STYLE1.matcher(msg);
        while (matcher1.find()) {
            try {
                int start = matcher1.start();
                int end = matcher1.end();
                CharSequence matchedStr = msg.subSequence(start, end);
                CharSequence headStr = matchedStr.subSequence(0, 2);
                String headedStr = matchedStr.toString().replace(headStr, "yy");
                String convertedStr = headedStr.toString().replace("yy://", "yy://pd-");
                matcher1.appendReplacement(sb, Matcher.quoteReplacement(convertedStr));
                replaced = true;
            } catch (Throwable throwable) {
                MLog.error("[ChannelAirTicketParser]", "[parseCompleteFormatMsg] error! " + throwable);
            }
        }
        if (replaced) {
            transformMsg = matcher1.appendTail(sb).toString();
        }
        return transformMsg;
    }
}
