/*
 * Screens chat text. valid rejects empty or blank text and messages that
 * ChannelImageEmoticonFilter flags. It also rejects text that matches the URL, e-mail or mobile
 * pattern, contains a listed substring, or exceeds the length limit. Ticket messages and messages
 * from the logged-in user skip every check except the blank one. Static per-uid maps back a repeat
 * check that compares long messages by Levenshtein similarity. getInstance returns one shared
 * instance.
 */
package com.garvato.core.channel;

import com.yy.mobile.richtext.ChannelImageEmoticonFilter;
import com.yy.mobile.richtext.ChannelTicketFilter;
import com.yy.mobile.richtext.YGroupTicketFilter;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.ICoreManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MsgValidator {

    public static final int PRIVATE_CHAT_MAX_LEN = 500;
    /**
     * 节目组消息的最大长度
     */
    public static final int CHANNEL_CHAT_MAX_LEN = 100;

    private static final int LEAST_MATCH_LENGTH = 20;
    private static final double LEAST_MATCH_POINT = 0.9;
    private static final int MAX_REPEATE_COUNT = 10;

    /**
     * Static maps keyed by uid and shared by all callers. No method of this class removes entries.
     */
    private static Map<Long, AtomicInteger> repeateCountMap = new HashMap<Long, AtomicInteger>();
    private static Map<Long, String> repeateMsgMap = new HashMap<Long, String>();

    private static MsgValidator msgFilter = new MsgValidator();
    /**
     * Any of these substrings makes valid reject a message outright. addStrFilter appends to this
     * list.
     */
    private static List<String> ChannrlChatStrFilterList = new ArrayList<String>() {{
        add("<?xml");
        add("yy://");
    }};

    public static Pattern email = Pattern
            .compile("\\w+(\\.\\w+)*@\\w+(\\.\\w+)+");
    public static Pattern mobile = Pattern
            .compile("((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}");
    public static Pattern url = Pattern
            .compile("(http://|ftp://|https://|www|rtsp://|igmp://|file://|rtspt://|rtspu://)?[^\u4e00-\u9fbb\\s]*?\\.(com|net|cn|me|tw|fr|htm|html|php|jpg|png|asp|css|bmp|ico|js|xml|swf)[^\u4e00-\u9fbb\\s]*");

    private MsgValidator() {
    }

    public static MsgValidator getInstance() {
        return msgFilter;
    }

    /**
     * 少于20个字的信息不判重复；与上一条信息相似度不低于0.9时累计次数，次数超过10判断为重复
     */
    private boolean isReqeateMsg(Long uid, String msg) {
        boolean result = false;
        AtomicInteger count = repeateCountMap.get(uid);
        // Once a uid's count exceeds MAX_REPEATE_COUNT, every later message is reported as
        // repeated, whatever its length. Example: after a stored message, 11 similar ones raise
        // the count to 11, so the 13th call returns true.
        if (count != null && count.intValue() > MAX_REPEATE_COUNT) {
            result = true;
        } else {
            if (msg.length() >= LEAST_MATCH_LENGTH) {
                String lastMsg = repeateMsgMap.get(uid);
                if (lastMsg == null) {
                    // Only the first long message per uid is stored. Later messages are compared
                    // with it but do not replace it.
                    repeateMsgMap.put(uid, msg);
                } else {
                    double similar = getSimilar(msg, lastMsg);

                    if (similar >= LEAST_MATCH_POINT) {
                        if (count == null) {
                            count = new AtomicInteger(0);
                            repeateCountMap.put(uid, count);
                        }

                        count.incrementAndGet();
                    }
                }
            }
        }

        return result;
    }

    public boolean valid(Long uid, String msg, int maxLimit) {
        boolean result = true;
        // Empty or whitespace-only text is invalid.
        if (!FP.empty(msg) && !FP.empty(msg.trim())) {
            if (ChannelTicketFilter.isChannelTicketMessage(msg)
                    || YGroupTicketFilter.isYGroupTicketMessage(msg)) {
                // 频道门票不做检测
            } else if (ICoreManager.getAuthCore().isLogined() && ICoreManager.getAuthCore().getUserId() == uid) {
                // 本人发的消息不做敏感检测
            } else if (ChannelImageEmoticonFilter.isEmojiMessage(msg)) {
                // Checks run in order and the first hit rejects, so the emoji check comes before
                // the URL, e-mail and mobile patterns.
                result = false;
            } else if (matchUrl(msg)) {
                result = false;
            } else if (matchEmail(msg)) {
                result = false;
            } else if (matchMobile(msg)) {
                result = false;
            } else {
                for (String strFilter : ChannrlChatStrFilterList) {
                    if (containChannelChatFilter(msg, strFilter)) {
                        return false;
                    }
                }

                // A maxLimit of zero or less falls back to CHANNEL_CHAT_MAX_LEN. Example: a
                // 101-character message is rejected with maxLimit 0 and passes with maxLimit 500.
                int len = maxLimit <= 0 ? CHANNEL_CHAT_MAX_LEN : maxLimit;
                if (msg.length() > len) {
                    result = false;
                }
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * 邮箱
     */
    public static boolean matchEmail(String url) {
        Matcher matcher = email.matcher(url);
        boolean result = matcher.find();
        return result;
    }

    public static boolean matchMobile(String url) {
        Matcher matcher = mobile.matcher(url);
        boolean result = matcher.find();
        return result;
    }

    public static boolean matchUrl(String url) {
        Matcher matcher = MsgValidator.url.matcher(url);
        while (matcher.find()) {
            // Every match is scanned, and a match is skipped only if it contains one of the two
            // listed domain strings. So text with one such link and one other link is still
            // rejected.
            if (matcher.group().indexOf("yy.com") == -1 && matcher.group().indexOf("duowan.com") == -1) {
                return true;
            }
        }
        return false;
    }

    public static String replacePunChar(String c) {
        // Strips Unicode punctuation, separators, symbols, marks and other-category characters, so
        // differences in spacing and punctuation do not count as edits.
        String regex = "[\\pP\\pZ\\pS\\pM\\pC]";
        return c.replaceAll(regex, "");
    }

    public static double getSimilar(String content, String lastContent) {
        // The distance is computed on the stripped strings but divided by the longer unstripped
        // length. Example: "abc,d" against "abcd" strips to equal strings, giving distance 0 and
        // similarity 1.0.
        double similarity = 1 - (double) StringUtils.getLevenshteinDistance(replacePunChar(content),
                replacePunChar(lastContent))
                / Math.max(content.length(), lastContent.length());
        return similarity;
    }

    //检查消息中是否有不可直接上屏的消息
    public static boolean containChannelChatFilter(String msg, String strFilter) {
        // A plain case-sensitive substring test.
        return msg.contains(strFilter);
    }

    public static void addStrFilter(String filterStr) {
        ChannrlChatStrFilterList.add(filterStr);
    }
}
