/*
 * Receives taps on rich-text spans: the view, a TYPE_ constant, the matched text and a
 * type-specific extra value.
 */
package com.duowan.boxbase.widget.richtext;

import android.widget.TextView;

public interface OnRichTextClickListener {
    void onRichTextClick(TextView view, int type, String content, Object extra);
}
