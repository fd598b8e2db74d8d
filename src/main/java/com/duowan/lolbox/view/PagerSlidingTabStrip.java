package com.duowan.lolbox.view;

import android.content.Context;
import android.util.AttributeSet;

import com.duowan.lolbox.pagerview.TabPageIndicator;

/** The pager's tab row under another name; hands on to TabPageIndicator. */
public class PagerSlidingTabStrip extends TabPageIndicator {

	public PagerSlidingTabStrip(Context context) {
		super(context);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
