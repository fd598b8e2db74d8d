package com.yy.mobile.richtext;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The filters of the whole program, one per Feature. The app registers them with addFilter;
 * getSpannableString runs the chosen ones over a text.
 */
public class RichTextManager {

    public enum Feature {
        EMOTICON,
        CHANNELAIRTICKET,
        GROUPTICKET,
        NOBLEEMOTION,
        NOBLEGIFEMOTION
    }

    private static RichTextManager sInstance;

    private final Map<Feature, BaseRichTextFilter> mFilterMap = new LinkedHashMap<Feature, BaseRichTextFilter>();

    public static synchronized RichTextManager getInstance() {
        if (sInstance == null) {
            sInstance = new RichTextManager();
        }
        return sInstance;
    }

    public synchronized void addFilter(Feature feature, BaseRichTextFilter filter) {
        mFilterMap.put(feature, filter);
    }

    public synchronized void removeFilter(Feature feature) {
        mFilterMap.remove(feature);
    }

    public synchronized BaseRichTextFilter getFilter(Feature feature) {
        return mFilterMap.get(feature);
    }

    public SpannableStringBuilder getSpannableString(Context context, CharSequence cs, List<Feature> features) {
        return getSpannableString(context, cs, features, Integer.MAX_VALUE);
    }

    /** cs with the rich text of the given features marked, in the order of the list. */
    public synchronized SpannableStringBuilder getSpannableString(Context context, CharSequence cs, List<Feature> features, int w) {
        SpannableStringBuilder ssb = cs instanceof SpannableStringBuilder ? (SpannableStringBuilder) cs
                : new SpannableStringBuilder(cs == null ? "" : cs);
        if (features != null) {
            for (Feature feature : features) {
                BaseRichTextFilter filter = mFilterMap.get(feature);
                if (filter != null) {
                    filter.parseSpannable(context, ssb, w > 0 ? w : Integer.MAX_VALUE);
                }
            }
        }
        return ssb;
    }

    /** Runs every registered filter over text (which must be Spannable for the spans to stay). */
    public synchronized void filterAll(Context context, CharSequence text, int width, Object extra) {
        Spannable span = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        for (BaseRichTextFilter filter : mFilterMap.values()) {
            if (extra == null) {
                filter.parseSpannable(context, span, width > 0 ? width : Integer.MAX_VALUE);
            } else {
                filter.parseSpannable(context, span, width > 0 ? width : Integer.MAX_VALUE, extra);
            }
        }
    }
}
