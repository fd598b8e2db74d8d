package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A grid as tall as its content, for grids inside a scrolling page.
 */
public class NoScrollGridView extends com.duowan.kiwihelper.widget.NoScrollGridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
