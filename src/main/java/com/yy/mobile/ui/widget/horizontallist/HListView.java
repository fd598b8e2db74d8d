package com.yy.mobile.ui.widget.horizontallist;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list that scrolls sideways (the one of {@link com.yy.mobile.ui.nobleSeat.ui.horizontallist}).
 */
public class HListView extends com.yy.mobile.ui.nobleSeat.ui.horizontallist.HListView {

    public HListView(Context context) {
        super(context);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
