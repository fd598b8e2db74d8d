/*
 * A title bar that centres a row of two tab buttons and can also hold one image button at each
 * side. setupWithViewPager ties the tabs to a ViewPager with exactly two pages. The page titles
 * become the tab labels. Page changes reported to onPageSelected update which tab is selected and
 * are passed on to the caller's listener. A click on the unselected tab moves the pager to that
 * page. setupWithViewPager must be called before any tab is clicked, because onClick drives the
 * stored pager.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.duowan.lolbox.R;

public class TabTitleView extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener
{
	/**
	 * The two tab buttons; the left one starts selected and selectTab keeps exactly one of them
	 * selected.
	 */
	private Button leftTabButton;
	private Button rightTabButton;
	public TabTitleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setBackgroundColor(getResources().getColor(R.color.title_bkg_color));
		int tabButtonWidth = getResources().getDimensionPixelSize(R.dimen.tab_title_btn_width);
		LinearLayout tabLayout = new LinearLayout(getContext());
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Index 0 gets the left-edge background and index 1 the right-edge one, so the pair reads
		// as one segmented control.
		leftTabButton = createTab(0);
		rightTabButton = createTab(1);
		// Starting on the left tab matches a pager that opens on page 0.
		leftTabButton.setSelected(true);
		// Both tabs share these params: the same fixed width and weight 1.0, so they come out
		// equal in size.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tabButtonWidth, LayoutParams.WRAP_CONTENT, 1.0f);
		tabLayout.addView(leftTabButton, lp);
		tabLayout.addView(rightTabButton, lp);
		RelativeLayout.LayoutParams tablp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int paddingV = getResources().getDimensionPixelSize(R.dimen.title_view_padding_v);
		tabLayout.setPadding(0, paddingV, 0, paddingV);
		// The tab row is centred whatever side buttons are added later.
		tablp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		addView(tabLayout, tablp);
	}
	
	/**
	 * Builds one tab button. Its background depends on the API level (Gingerbread MR1 and below,
	 * or later) and on the side, where 0 means left and any other index means right. Its text
	 * colour comes from a state list, so the colour follows the selected state.
	 */
	private Button createTab(int index)
	{
		ColorStateList csl = getResources().getColorStateList(R.color.title_tab_tv_selector);
		int paddingV = getResources().getDimensionPixelSize(R.dimen.title_view_padding_v);
		Button bt = new Button(getContext());
		bt.setGravity(Gravity.CENTER);
		bt.setTextColor(csl);
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
		{
			if (index == 0)
			{
				bt.setBackgroundResource(R.drawable.bg_btn_left_selector);
			}
			else
			{
				bt.setBackgroundResource(R.drawable.bg_btn_right_selector);
			}
		}
		else
		{
			if (index == 0)
			{
				bt.setBackgroundResource(R.drawable.bg_btn_after_honeycomb_left_selector);
			}
			else
			{
				bt.setBackgroundResource(R.drawable.bg_btn_after_honeycomb_right_selector);
			}
		}
		bt.setPadding(0, paddingV, 0, paddingV);
		// Clicks come back to onClick, which compares the view with leftTabButton to pick the
		// page.
		bt.setOnClickListener(this);
		bt.getPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.tab_title_tv_size));
		return bt;
	}
	
	/**
	 * Returns the left side image button, not the left tab; it is null until setLeftButton is
	 * called.
	 */
	public final View getLeftView()
	{
		return leftTab;
	}
	
	public final View getRightView()
	{
		return rightTab;
	}
	
	/**
	 * The side image buttons. The setters hold at most one of each and replace any earlier one.
	 */
	private View leftTab;
	private View rightTab;
	/**
	 * Replaces the left side button with a clickable ImageView that is aligned to the parent's
	 * left edge and centred vertically.
	 */
	public final void setLeftButton(int btnRes, OnClickListener clickListener)
	{
		if (leftTab != null)
		{
			removeView(leftTab);
			leftTab = null;
		}
		ImageView imgIv = new ImageView(getContext());
		imgIv.setClickable(true);
		imgIv.setImageResource(btnRes);
		imgIv.setOnClickListener(clickListener);
		int padding = getResources().getDimensionPixelSize(R.dimen.title_view_back_image_btn_padding_x);
		int padding2 = getResources().getDimensionPixelSize(R.dimen.title_view_back_image_btn_padding_y);
		imgIv.setPadding(padding, padding2, padding, padding2);
		imgIv.setBackgroundResource(R.drawable.bg_title_btn_selector);
		leftTab = imgIv;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				getResources().getDimensionPixelSize(R.dimen.title_view_back_image_btn_height));
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// Index 0 makes it the first child, so it is drawn beneath the tab row if the two overlap.
		addView(leftTab, 0, lp);
	}
	
	public final void setRightButton(OnClickListener clickListener)
	{
		setSecondaryButton(R.drawable.btn_titile_right_drawable, clickListener);
	}
	
	/** The left button by its role: the screen's first action. */
	public final void setPrimaryButton(int btnRes, OnClickListener clickListener)
	{
		setLeftButton(btnRes, clickListener);
	}
	
	public final View getPrimaryButton()
	{
		return leftTab;
	}
	
	public final View getSecondaryButton()
	{
		return rightTab;
	}
	
	/** The right button with the given image, replacing any earlier one. */
	public final void setSecondaryButton(int btnRes, OnClickListener clickListener)
	{
		// Removing the old view first keeps only one right button in the layout.
		if (rightTab != null)
		{
			removeView(rightTab);
			rightTab = null;
		}
		ImageView imgView = new ImageView(getContext());
		imgView.setClickable(true);
		imgView.setImageResource(btnRes);
		imgView.setOnClickListener(clickListener);
		int padding = getResources().getDimensionPixelSize(R.dimen.title_view_back_image_btn_padding_x);
		int padding2 = getResources().getDimensionPixelSize(R.dimen.title_view_back_image_btn_padding_y);
		imgView.setPadding(padding, padding2, padding, padding2);
		imgView.setBackgroundResource(R.drawable.bg_title_btn_selector);
		rightTab = imgView;
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				getResources().getDimensionPixelSize(R.dimen.title_view_back_image_btn_height));
		lp.addRule(ALIGN_PARENT_RIGHT, TRUE);
		lp.addRule(CENTER_VERTICAL, TRUE);
		addView(rightTab, lp);
	}
	
	/**
	 * Selects the left tab for index 0 and the right tab for any other index.
	 */
	private void selectTab(int index)
	{
		if (index == 0)
		{
			if (leftTabButton != null)
				leftTabButton.setSelected(true);
			if (rightTabButton != null)
				rightTabButton.setSelected(false);
		}
		else
		{
			if (leftTabButton != null)
				leftTabButton.setSelected(false);
			if (rightTabButton != null)
				rightTabButton.setSelected(true);
		}
	}
	
	private ViewPager viewPager;
	private OnTabSelectedListener pageListener;
	/**
	 * Stores the pager and checks that its adapter exists with exactly 2 pages; otherwise it
	 * throws a RuntimeException. In that case viewPager is already assigned, but no labels or
	 * listeners are set.
	 */
	public final void setupWithViewPager(ViewPager v, OnTabSelectedListener listener)
	{
		this.viewPager = v;
		PagerAdapter adapter = v.getAdapter();
		if (adapter == null || adapter.getCount() != 2)
		{
			throw new RuntimeException("需设置viewpager的适配器且适配器包含的元素必须为2");
		}
		leftTabButton.setText(adapter.getPageTitle(0));
		rightTabButton.setText(adapter.getPageTitle(1));
		// setOnPageChangeListener holds a single listener, so any listener the pager had before is
		// replaced by this view.
		v.setOnPageChangeListener(this);
		pageListener = listener;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0)
	{
		
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
		
	}
	
	@Override
	public void onPageSelected(int arg0)
	{
		if (arg0 == 0)
		{
			selectTab(0);
		}
		else
		{
			selectTab(1);
		}
		if (pageListener != null)
		{
			pageListener.onTabSelected(arg0);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// A click on the tab that is already selected does nothing. For the other tab only the
		// pager is moved, and the tab highlight then follows through onPageSelected.
		if (!v.isSelected())
		{
			if (v == leftTabButton)
			{
				viewPager.setCurrentItem(0);
			}
			else
			{
				viewPager.setCurrentItem(1);
			}
		}
	}
}
