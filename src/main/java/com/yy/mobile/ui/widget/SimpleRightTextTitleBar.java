/*
 * Adds to the title bar a setter that builds a new dark grey text with its click listener and puts
 * it on the right, replacing whatever view was there.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Title bar whose right side is a clickable text.
 */
public class SimpleRightTextTitleBar extends SimpleTitleBar {

    public SimpleRightTextTitleBar(Context context) {
        super(context);
    }

    public SimpleRightTextTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRightText(String text, OnClickListener listener) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(0xff333333);
        view.setOnClickListener(listener);
        setRightView(view);
    }
}
