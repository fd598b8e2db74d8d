/*
 * Vertical layout holding the face picker: a ViewPager fed with BoxImFaceData.DESCS through
 * BoxImFacePagerAdapter, with a dot indicator below it bound to that pager.
 */
package com.duowan.lolbox.chat;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.duowan.boxbase.widget.ViewUtils;
import com.duowan.lolbox.pagerview.CirclePageIndicator;

public class BoxImFacePanel extends LinearLayout {

	public ViewPager pager;

	public BoxImFacePanel(Context context) {
		this(context , null);
	}

	public BoxImFacePanel(Context context, AttributeSet attr) {
		super(context, attr);
		// Alpha is 0, so the panel background is fully transparent.
		setBackgroundColor(0x00ffffff);
		setOrientation(LinearLayout.VERTICAL);
		setWeightSum(1f);
		setGravity(Gravity.CENTER_HORIZONTAL);
		pager = new ViewPager(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT);
		// With a weight sum of 1, the pager takes the height left over after the indicator, which
		// only wraps its content.
		lp.weight = 1;
		pager.setLayoutParams(lp);

		BoxImFacePagerAdapter adp = new BoxImFacePagerAdapter(context , BoxImFaceData.DESCS);
		pager.setAdapter(adp);

		CirclePageIndicator circlePageIndicator = new CirclePageIndicator(context);
		LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);
		// The 4 dp padding here and the 3 dp dot radius below are converted to pixels for the
		// current screen.
		int padding  = (int)ViewUtils.dp2px(context, 4);
		circlePageIndicator.setPadding(padding, padding, padding, padding);
		circlePageIndicator.setFillColor(0xffffcc00);
		circlePageIndicator.setPageColor(0xffdddddd);
		circlePageIndicator.setRadius(ViewUtils.dp2px(context, 3));
		circlePageIndicator.setStrokeColor(0xff000000);
		circlePageIndicator.setStrokeWidth(0);
		circlePageIndicator.setLayoutParams(lp2);

		// Binds the dots to the pager so they follow its page changes.
		circlePageIndicator.setViewPager(pager);
		addView(pager);
		addView(circlePageIndicator);
	}
}
