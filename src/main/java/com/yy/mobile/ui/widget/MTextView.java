package com.yy.mobile.ui.widget;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A message's text: its html marks are shown and its links are clickable.
 */
public class MTextView extends TextView {

    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMText(String text) {
        setText(Html.fromHtml(text));
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
