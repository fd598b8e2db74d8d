/*
 * Static registry that maps RichTextManager.Feature keys to rich-text filters. init fills it with
 * an air-ticket filter and an emoticon filter, and the add and remove methods can register or drop
 * noble emotion and GIF filters. getSpannableString runs only the filters for the requested
 * features, in list order. filterAll runs every registered filter. filterMap stays null until init
 * runs, so init has to come before any other call.
 */
package com.yy.live.module.giftdanmu;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.yy.mobile.richtext.BaseRichTextFilter;
import com.yy.mobile.richtext.EmoticonFilter;
import com.yy.mobile.richtext.RichTextManager;
import com.garvato.yylive.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DanmuTextManager {
    /**
     * Set only after the map is filled, so later init calls keep the existing map and any filters
     * added to it.
     */
    public static boolean flag = false;

    private static Map<RichTextManager.Feature, BaseRichTextFilter> filterMap;

    public static void init() {
        if (!flag) {
            filterMap = new HashMap<>();
            filterMap.put(RichTextManager.Feature.CHANNELAIRTICKET,
                    new ChannelAirFilter(R.drawable.icon_plane20));
            filterMap.put(RichTextManager.Feature.EMOTICON, new EmoticonFilter());
            flag = true;
        }
    }

    public static void addFilterFeature(BaseRichTextFilter filter) {
        // Only one filter is kept under NOBLEEMOTION, so a second call replaces the first.
        filterMap.put(RichTextManager.Feature.NOBLEEMOTION, filter);
    }

    public static BaseRichTextFilter getFilterFeature(RichTextManager.Feature type) {
        // Returns null for a feature that has no registered filter.
        return filterMap.get(type);
    }

    public static void addGifFilterFeature(BaseRichTextFilter filter) {
        filterMap.put(RichTextManager.Feature.NOBLEGIFEMOTION, filter);
    }

    public static void removeGifFilterFeature() {
        // Only the GIF entry is dropped; the NOBLEEMOTION filter stays registered.
        filterMap.remove(RichTextManager.Feature.NOBLEGIFEMOTION);
    }

    public static Spannable getSpannableString(Context context, CharSequence originSpan, List<RichTextManager.Feature>  types) {
        // Integer.MAX_VALUE is passed as the width, so images are not limited by width.
        return getSpannableString(context, originSpan, types, Integer.MAX_VALUE);
    }
    /**
     * 获取过滤过的SpannableString
     *
     * @param context     上下文
     * @param originSpan  待过滤的字符串
     * @param types       指定的过滤器类型
     * @param expectWidth 限制的宽度，过滤图片时起作用
     * @return 返回处理过的Span文本
     */
    public static Spannable getSpannableString(Context context, CharSequence originSpan, List<RichTextManager.Feature>  types, int expectWidth) {
        Spannable spanned = null;
        // Plain text is wrapped in a new SpannableString so that filters can attach spans. A
        // Spannable passed in is changed in place and returned.
        if (!(originSpan instanceof Spannable)) {
            spanned = new SpannableString(originSpan);
        } else {
            spanned = (Spannable) originSpan;
        }
        for (RichTextManager.Feature filterType : types) {
            BaseRichTextFilter filter = filterMap.get(filterType);
            // An air-ticket filter can return a different Spannable, so its result replaces
            // spanned and the later filters work on it. Other filters change spanned in place.
            if (filter instanceof DanmuAirTicketFilter) {
                spanned = ((DanmuAirTicketFilter) filter).filterSpan(context, spanned);
            } else if (filter != null) {
                // A width of 0 or less becomes Integer.MAX_VALUE; for example, -1 means no limit.
                // Features with no registered filter are skipped.
                filter.parseSpannable(context, spanned, expectWidth > 0 ? expectWidth : Integer.MAX_VALUE);
            }
        }
        return spanned;
    }

    /**
     * 对文本应用所有已注册的过滤器
     *
     * @param context     上下文
     * @param originSpan  待过滤的字符串
     * @param expectWidth 限制的宽度，过滤图片时起作用
     */
    public static void filterAll(Context context, CharSequence originSpan, int expectWidth) {
        filterAll(context, originSpan, expectWidth, null);
    }

    /**
     * 对文本应用所有已注册的过滤器
     *
     * @param context     上下文
     * @param originSpan  待过滤的字符串
     * @param expectWidth 限制的宽度，过滤图片时起作用
     * @param tag         标记，不为空时传给过滤器
     */
    public static void filterAll(Context context, CharSequence originSpan, int expectWidth, Object tag) {
        Spannable spanned = null;
        if (!(originSpan instanceof Spannable)) {
            spanned = new SpannableString(originSpan);
        } else {
            spanned = (Spannable) originSpan;
        }
        // HashMap order is unspecified, so the filters run in no fixed order. Air-ticket filters
        // also go through parseSpannable here. Nothing is returned, so the caller sees the changes
        // only when it passed in a Spannable.
        for (Map.Entry<RichTextManager.Feature, BaseRichTextFilter> entry : filterMap.entrySet()) {
            // A null tag selects the three-argument parseSpannable; otherwise the tag is passed on
            // to each filter.
            if (tag == null) {
                entry.getValue().parseSpannable(context, spanned, expectWidth > 0 ? expectWidth : Integer.MAX_VALUE);
            } else {
                entry.getValue().parseSpannable(context, spanned, expectWidth > 0 ? expectWidth : Integer.MAX_VALUE, tag);
            }
        }
    }
}
