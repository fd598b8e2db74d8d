/*
 * Hands out one shared filter per rich-text type, created on first request and cached in a static
 * map; both getters hold the class lock. getFilters turns a bit mask into a list that is always
 * ordered emoji, topic, link, username, and getFilter takes a single type. wrapUsername builds the
 * markup that UsernameRichTextFilter later parses, and getEmojiItems forwards to the cached emoji
 * filter.
 */
package com.duowan.boxbase.widget.richtext;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RichTextFilterFactory {

    /**
     * Each type is a separate bit so types can be ORed, e.g. TYPE_EMOJI | TYPE_LINK = 0x03.
     */
    public final static int TYPE_LINK = 0x02;
    public final static int TYPE_EMOJI = 0x01;
    public final static int TYPE_TOPIC = 0x04;
    public final static int TYPE_USERNAME = 0x08;


    /**
     * Keyed by a single type bit, never by a combined mask; both getters are synchronized, so a
     * type gets only one instance even when threads race.
     */
    private static HashMap<Integer, RichTextFilter> filters = new HashMap<Integer, RichTextFilter>();


    /**
     * 获取富文本过滤器
     *
     * @param richTextType 某一个或多个 TYPE_XXXX 常量的组合
     */
    public static synchronized List<RichTextFilter> getFilters(int richTextType) {
        // Bits are tested in a fixed order, so mask 0x06 yields [topic, link]. Bits outside the
        // four constants are ignored, and 0 yields an empty list.
        List<RichTextFilter> list = new ArrayList<RichTextFilter>();
        if ((richTextType & TYPE_EMOJI) != 0) {
            RichTextFilter filter = filters.get(TYPE_EMOJI);
            if (filter == null) {
                filter = new EmojiRichTextFilter();
                filters.put(TYPE_EMOJI, filter);
            }
            list.add(filter);
        }
        if ((richTextType & TYPE_TOPIC) != 0) {
            RichTextFilter filter = filters.get(TYPE_TOPIC);
            if (filter == null) {
                filter = new TopicRichTextFilter();
                filters.put(TYPE_TOPIC, filter);
            }
            list.add(filter);
        }
        if ((richTextType & TYPE_LINK) != 0) {
            RichTextFilter filter = filters.get(TYPE_LINK);
            if (filter == null) {
                filter = new LinkRichTextFilter();
                filters.put(TYPE_LINK, filter);
            }
            list.add(filter);
        }
        if ((richTextType & TYPE_USERNAME) != 0) {
            RichTextFilter filter = filters.get(TYPE_USERNAME);
            if (filter == null) {
                filter = new UsernameRichTextFilter();
                filters.put(TYPE_USERNAME, filter);
            }
            list.add(filter);
        }
        return list;
    }


    /**
     * Expects exactly one type. A combined mask such as 0x03 matches no case, so null is returned
     * and nothing is cached.
     */
    public static synchronized RichTextFilter getFilter(int richTextType) {
        RichTextFilter filter = filters.get(richTextType);
        if (filter == null) {
            switch (richTextType) {
                case TYPE_EMOJI:
                    filter = new EmojiRichTextFilter();
                    break;
                case TYPE_TOPIC:
                    filter = new TopicRichTextFilter();
                    break;
                case TYPE_LINK:
                    filter = new LinkRichTextFilter();
                    break;
                case TYPE_USERNAME:
                    filter = new UsernameRichTextFilter();
                    break;
            }
            if (filter != null) {
                filters.put(richTextType, filter);
            }
        }
        return filter;
    }


    /**
     * For example, wrapUsername(42, "Tom", null) gives "[u42|]Tom[/u42]". The icon must be an
     * http(s) URL, or UsernameRichTextFilter's pattern will not match the tag.
     */
    public static String wrapUsername(long yyuid, String username, String icon) {
        StringBuilder builder = new StringBuilder();
        builder.append("[u").append(yyuid).append('|');
        if (!TextUtils.isEmpty(icon)) {
            builder.append(icon);
        }
        builder.append("]").append(username);
        builder.append("[/u" + yyuid + "]");
        return builder.toString();
    }


    public static List<EmojiItem> getEmojiItems(Context context) {
        // The cast holds because only an EmojiRichTextFilter is ever stored under TYPE_EMOJI.
        EmojiRichTextFilter filter = (EmojiRichTextFilter) getFilter(TYPE_EMOJI);
        return filter.getEmojiItems(context);
    }
}
