/*
 * Vertical smiley picker: a ViewPager of icon pages above a row of page-indicator dots. The panel
 * is both the pager's page-change listener, which moves the white dot, and the item-click listener
 * handed to every grid, which reads the SmileItem from the tapped cell's tag and forwards it to
 * OnSmileClickListenser when one is set.
 */
package com.duowan.lolbox.chat;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.SmilesIconSet.SmileItem;

public class SmilePanel extends LinearLayout implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

	private ViewPager smileViewPager = null;
	private SmilePagerAdapter smilePagerAdapter = null;
	private LinearLayout cursorLayout = null;
	private OnSmileClickListenser onSmileClickListenser = null;

	public SmilePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xfff0f0f0);
		setOrientation(VERTICAL);

		smileViewPager = new ViewPager(context);
		// Zero height with weight 1 lets the pager take all height left after the 34 px dot row.
		LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT, 0);
		param.weight = 1;
		
		smilePagerAdapter = new SmilePagerAdapter(context, this);
		addView(smileViewPager, param);
		smileViewPager.setAdapter(smilePagerAdapter);

		// dot layout
		cursorLayout = new LinearLayout(context);
		cursorLayout.setOrientation(HORIZONTAL);
		LayoutParams cParam = new LayoutParams(LayoutParams.WRAP_CONTENT, 34);
		cParam.gravity = Gravity.CENTER_HORIZONTAL;
		
		// One dot per page, counted once here, with the first page starting selected.
		for (int index = 0; index < smilePagerAdapter.getCount(); index++) {
			ImageView iv = new ImageView(context);
			if (index == 0) {
				iv.setImageResource(R.drawable.lolbox_white_dot);
			} else {
				iv.setImageResource(R.drawable.lolbox_dark_dot);
			}
			
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParam.leftMargin = 10;
			layoutParam.rightMargin = 10;
			cursorLayout.addView(iv, layoutParam);
		}
		
		addView(cursorLayout, cParam);
		smileViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Repaints every dot on each selection, white only at the selected position.
		for (int i = 0; i < cursorLayout.getChildCount(); i++) {
			ImageView iv = (ImageView) cursorLayout.getChildAt(i);
			if (i == position) {
				iv.setImageResource(R.drawable.lolbox_white_dot);
			} else {
				iv.setImageResource(R.drawable.lolbox_dark_dot);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tag is the SmileItem set by SmileGridAdapter; a null tag or no listener means the
		// click is ignored.
		SmileItem item = (SmileItem) view.getTag();
		if (item != null && onSmileClickListenser != null) {
			onSmileClickListenser.onClick(item);
		}
	}

	public interface OnSmileClickListenser {
		public void onClick(SmileItem item);
	}

	public OnSmileClickListenser getOnSmileClickListenser() {
		return onSmileClickListenser;
	}

	public void setOnSmileClickListenser(OnSmileClickListenser onSmileClickListenser) {
		this.onSmileClickListenser = onSmileClickListenser;
	}

}
