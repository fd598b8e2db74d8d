package com.yy.mobile.richtext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Member (VIP) emoticons in chat text. Senders with a membership write them like the smile codes
 * but under "vip": "/{vip" followed by the emoticon's letters and digits, optionally closed by
 * "}" (e.g. "/{vip12}" or "/{vipxh"). The app has no pictures for them, so readers show a given
 * text in their place.
 */
public class VipEmoticonFilter {

    public static final Pattern VIP_EMOTICON_PATTERN = Pattern.compile("/\\{vip[0-9A-Za-z_]+\\}?", Pattern.CASE_INSENSITIVE);

    public static boolean containsVipEmoticon(CharSequence text) {
        return text != null && VIP_EMOTICON_PATTERN.matcher(text).find();
    }

    /**
     * text with every member emoticon code replaced by replacement (taken literally); null stays
     * null. "hi/{vip12}!" with "[会员表情]" gives "hi[会员表情]!".
     */
    public static String replaceVipEmoticonWithGivenStr(String text, String replacement) {
        if (text == null || text.length() == 0) {
            return text;
        }
        Matcher matcher = VIP_EMOTICON_PATTERN.matcher(text);
        if (!matcher.find()) {
            return text;
        }
        return matcher.replaceAll(Matcher.quoteReplacement(replacement == null ? "" : replacement));
    }
}
