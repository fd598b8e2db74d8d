/*
 * A title bar built in code. An inflated drop-down block holding the title text and an arrow image
 * is centred in the bar, and a write-moment image button sits at the right edge. Callers set the
 * title and arrow image and attach click listeners through the setters. getTitleView and
 * getRightButton return those same views, so a shared listener can tell which one was tapped.
 */
package com.duowan.lolbox.moment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;

/**
 * 带有下拉选择的标题栏
 */
public class DropDownTitleView extends RelativeLayout {

	private boolean expanded = true;// 是否已展开
	private RelativeLayout dropDownLayout;// 下拉布局
	private TextView titleText; // 显示为已选择项目（或默认项目）
	private ImageView indicatorView;
	private ImageView rightButton;

	public DropDownTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The background colour is set here in code, not read from attrs.
		setBackgroundColor(getResources().getColor(R.color.lolbox_titleview_bg));
		dropDownLayout = (RelativeLayout) inflate(context,
				R.layout.moment_dropdown_btn, null);
		titleText = (TextView) dropDownLayout
				.findViewById(R.id.tv_title_gamester);
		// Default title until setTitle is called.
		titleText.setText("全部玩家");
		indicatorView = (ImageView) dropDownLayout
				.findViewById(R.id.img_title_dropdownindicate_gamester);

		// The drop-down block has a fixed width from a dimension resource and fills the bar's
		// height; centring it keeps it in the middle of the bar whatever the right button's size.
		LayoutParams layoutParams = new LayoutParams(getResources()
				.getDimensionPixelSize(R.dimen.dropdown_popupwindow_width),
				LayoutParams.FILL_PARENT);
		layoutParams.addRule(CENTER_IN_PARENT, TRUE);
		this.addView(dropDownLayout, layoutParams);

		// The right button (write a moment), vertically centred at the bar's right end.
		rightButton = new ImageView(context);
		rightButton.setImageResource(R.drawable.box_icon_write_moment);
		LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
		rightParams.addRule(CENTER_VERTICAL, TRUE);
		this.addView(rightButton, rightParams);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	/** The title (with its arrow) is the view its listener hears; see getTitleView. */
	public void setTitleListener(View.OnClickListener listener) {
		// The listener goes on the whole inflated block, so taps on the text and taps on the arrow
		// both reach it.
		dropDownLayout.setOnClickListener(listener);
	}

	public View getTitleView() {
		return dropDownLayout;
	}

	/**
	 * Lets callers swap the arrow image.
	 */
	public void setArrowResource(int resId) {
		indicatorView.setImageResource(resId);
	}

	public void setRightButtonListener(View.OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}

	public View getRightButton() {
		return rightButton;
	}
}
