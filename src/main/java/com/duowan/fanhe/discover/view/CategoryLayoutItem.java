package com.duowan.fanhe.discover.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One category button of a filter bar: its label, selected while its menu is open.
 */
public class CategoryLayoutItem extends TextView {

    public CategoryLayoutItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public CategoryLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
