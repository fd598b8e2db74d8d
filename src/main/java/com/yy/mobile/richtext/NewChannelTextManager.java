/*
 * Holds a feature-to-filter map and runs the chosen filters over chat text. init fills the map
 * once with the channel air ticket and emoticon filters and computes an 18dp emoticon size, and
 * the add and remove methods swap the noble emotion filters afterwards. getSpannableString applies
 * filters in the order of the given feature list, while filterAll runs every mapped filter in
 * HashMap iteration order. Every method except init and dispose reads filterMap without a null
 * check, so init must be called first.
 */
package com.yy.mobile.richtext;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.DimenConverter;
import com.garvato.yylive.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * desc:规范RichTextManager替换的实现类
 */
public class NewChannelTextManager{
    private Map<RichTextManager.Feature, BaseRichTextFilter> filterMap;
    private int emotionSize = 0;

    /**
     * Once true, init does nothing more; dispose leaves it set.
     */
    public boolean flag;

    public void init(NewChannelAirTicketFilter.AirSpanClickListener airClickListener) {
        if (!flag) {
            filterMap =  new HashMap<>();
            filterMap.put(RichTextManager.Feature.CHANNELAIRTICKET,new NewChannelAirTicketFilter(R.drawable.icon_plane20,airClickListener));
            filterMap.put(RichTextManager.Feature.EMOTICON, new EmoticonFilter());
            flag = true;
            emotionSize = DimenConverter.dip2px(BasicConfig.getInstance().getAppContext(), 18);
        }
    }

    public void dispose() {
        if (filterMap != null) {
            filterMap.clear();
        }
    }

    /**
     * Stores the given filter under NOBLEEMOTION, replacing any earlier one.
     */
    public void addFilterFeature(BaseRichTextFilter bigEmotionFilter) {
        filterMap.put(RichTextManager.Feature.NOBLEEMOTION, bigEmotionFilter);

    }

    public BaseRichTextFilter getFilterFeature(RichTextManager.Feature feature) {
        return filterMap.get(feature);
    }

    public void addGifFilterFeature(BaseRichTextFilter gifEmotionFilter) {
        filterMap.put(RichTextManager.Feature.NOBLEGIFEMOTION, gifEmotionFilter);
    }

    public void removeGifFilterFeature() {
        filterMap.remove(RichTextManager.Feature.NOBLEGIFEMOTION);
    }

    public SpannableStringBuilder getSpannableString(Context context, CharSequence cs, List<RichTextManager.Feature> features) {
        return getSpannableString(context, cs, features, Integer.MAX_VALUE);
    }

    public SpannableStringBuilder getSpannableString(Context context, CharSequence cs, List<RichTextManager.Feature> features, int w) {
        // A SpannableStringBuilder argument is used as is, so filters that work in place change
        // the caller's object. The air ticket filter returns a new builder instead, which is why
        // ssb is reassigned. Features with no mapped filter are skipped, and a width of 0 or less
        // becomes Integer.MAX_VALUE.
        SpannableStringBuilder ssb = (cs instanceof SpannableStringBuilder) ? (SpannableStringBuilder) cs
                : new SpannableStringBuilder(cs);
        for (RichTextManager.Feature feature : features) {
                BaseRichTextFilter filter = filterMap.get(feature);
                // 对飞机票做特殊处理
                if(filter instanceof NewChannelAirTicketFilter){
                    ssb = ((NewChannelAirTicketFilter) filter).filterSpan(context, ssb);
                }else if(filter instanceof EmoticonFilter){
                    // The emoticon filter gets emotionSize as its extra argument, boxed to an
                    // Integer.
                    filter.parseSpannable(context, ssb, w > 0 ? w : Integer.MAX_VALUE, emotionSize);
                }else if (null != filter) {
                    filter.parseSpannable(context, ssb, w > 0 ? w : Integer.MAX_VALUE);
                }
        }
        return ssb;
    }

    /**
     * Same filter loop as the CharSequence overload, for callers that already hold a builder.
     */
    public SpannableStringBuilder getSpannableString(Context context, SpannableStringBuilder ssb, List<RichTextManager.Feature> features, int w) {
        for (RichTextManager.Feature feature : features) {
                BaseRichTextFilter filter = filterMap.get(feature);
                // 对飞机票做特殊处理
                if(filter instanceof NewChannelAirTicketFilter){
                    ssb = ((NewChannelAirTicketFilter) filter).filterSpan(context, ssb);
                }else if(filter instanceof EmoticonFilter){
                    filter.parseSpannable(context, ssb, w > 0 ? w : Integer.MAX_VALUE, emotionSize);
                }else if (null != filter) {
                    filter.parseSpannable(context, ssb, w > 0 ? w : Integer.MAX_VALUE);
                }
        }
        return ssb;
    }

    public void filterAll(Context context, CharSequence text, int width) {
        filterAll(context, text, width, null);
    }

    public void filterAll(Context context, CharSequence text, int width, Object extra) {
        Spannable span = (text instanceof Spannable) ? (Spannable) text
                : new SpannableString(text);
        Iterator<Map.Entry<RichTextManager.Feature, BaseRichTextFilter>> it = filterMap.entrySet()
                .iterator();
        while (it.hasNext()) {
            Map.Entry<RichTextManager.Feature, BaseRichTextFilter> entry = it.next();
            BaseRichTextFilter value = entry.getValue();
            // Without extra the three-argument parseSpannable is called; otherwise extra goes to
            // every filter. Here the air ticket filter is reached through parseSpannable, not
            // filterSpan.
            if(extra == null){
                value.parseSpannable(context, span, width > 0 ? width : Integer.MAX_VALUE);
            }else{
                value.parseSpannable(context, span, width > 0 ? width : Integer.MAX_VALUE,extra);
            }

        }

    }
}
