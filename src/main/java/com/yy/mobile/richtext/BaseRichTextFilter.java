package com.yy.mobile.richtext;

import android.content.Context;
import android.text.Spannable;
import android.view.View;

import java.util.List;

/**
 * Finds one kind of rich text (tickets, emoticons, images ...) in a text and marks it with spans.
 */
public abstract class BaseRichTextFilter {

    /** Told which span was clicked, with the data of that span. */
    public interface OnSpanClickListener {
        void onClick(View view, Object clickSpanData);
    }

    protected OnSpanClickListener mOnSpanClickListener;

    public void setSpanClickListener(OnSpanClickListener listener) {
        mOnSpanClickListener = listener;
    }

    /**
     * Marks the rich text of spannable; maxWidth bounds how wide a span may draw.
     */
    public abstract void parseSpannable(Context context, Spannable spannable, int maxWidth);

    /** As parseSpannable, with a value the filter may use (a tag or listener). */
    public void parseSpannable(Context context, Spannable spannable, int maxWidth, Object extra) {
        parseSpannable(context, spannable, maxWidth);
    }

    /** As parseSpannable, with the size (in pixels) the images should have. */
    public void parseSpannable(Context context, Spannable spannable, int maxWidth, int size) {
        parseSpannable(context, spannable, maxWidth);
    }

    /** Sets each of spans on start..end, first removing spans of the same types there. */
    protected void setSpannable(List<Object> spans, Spannable spannable, int start, int end, int flags) {
        for (Object span : spans) {
            for (Object old : spannable.getSpans(start, end, span.getClass())) {
                if (spannable.getSpanStart(old) == start && spannable.getSpanEnd(old) == end) {
                    spannable.removeSpan(old);
                }
            }
            spannable.setSpan(span, start, end, flags);
        }
    }
}
