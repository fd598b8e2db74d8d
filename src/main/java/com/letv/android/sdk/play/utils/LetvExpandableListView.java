/*
 * ExpandableListView subclass whose two constructors only delegate to the superclass, so it
 * behaves exactly like its parent.
 */
package com.letv.android.sdk.play.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 可展开的列表
 */
public class LetvExpandableListView extends ExpandableListView {

	public LetvExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LetvExpandableListView(Context context) {
		super(context);
	}
}
