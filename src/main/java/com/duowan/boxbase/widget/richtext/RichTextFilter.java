/*
 * Applies one kind of rich-text markup to a Spannable and returns the spans it added.
 */
package com.duowan.boxbase.widget.richtext;

import android.text.Spannable;
import android.widget.TextView;

import java.util.List;

public interface RichTextFilter {
    public List<Object> filter(TextView view, Spannable spannable, OnRichTextClickListener listener);
}
