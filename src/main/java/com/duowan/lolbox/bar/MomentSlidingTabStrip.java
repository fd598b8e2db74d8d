package com.duowan.lolbox.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.duowan.lolbox.moment.view.MomentPagerSlidingTabStrip;

/**
 * The moment feed's menu tabs (MomentPagerSlidingTabStrip without a pager): a tapped tab is told by
 * its position.
 */
public class MomentSlidingTabStrip extends MomentPagerSlidingTabStrip {

	public interface OnTabSelectListener {
		void onTabSelected(int position);
	}

	public MomentSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTabSelectListener(final OnTabSelectListener listener) {
		setOnTabClickListener(new OnTabClickListener() {
			@Override
			public void onClick(View v, int position) {
				listener.onTabSelected(position);
			}
		});
	}
}
