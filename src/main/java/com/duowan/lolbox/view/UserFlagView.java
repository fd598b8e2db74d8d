/*
 * Horizontal row of two badges: one shows the age with a gender-coloured background and icon, the
 * other shows a zdl value. The constructor builds both with placeholder text "0" and the zdl badge
 * hidden; setFlag restyles each badge from its arguments and shows or hides it.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.ViewUtils;
import com.duowan.imbox.utils.AppType;
import com.duowan.imbox.utils.ImPreferences;
import com.duowan.lolbox.R;

public class UserFlagView extends LinearLayout {
	private TextView ageGenderTv;
	private TextView zdlTv;
	/**
	 * Read once when the class loads; under AppType.VIDEO setFlag hides the zdl badge whatever
	 * value is passed.
	 */
	private static AppType appType = ImPreferences.getAppType();

	public UserFlagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ageGenderTv = new TextView(context);
		ageGenderTv.setIncludeFontPadding(false);
		ageGenderTv.setBackgroundResource(R.drawable.user_flag_female_bg);
		Drawable icon = context.getResources().getDrawable(R.drawable.user_flag_female_icon);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first; setFlag repeats this for each new icon.
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		ageGenderTv.setCompoundDrawablePadding((int) ViewUtils.dp2px(context, 1));
		ageGenderTv.setCompoundDrawables(icon, null, null, null);
		ageGenderTv.setTextColor(getResources().getColor(R.color.boy_text_color));
		ageGenderTv.setTextSize(11);
		ageGenderTv.setText("0");

		zdlTv = new TextView(context);
		zdlTv.setIncludeFontPadding(false);
		zdlTv.setVisibility(GONE);
		zdlTv.setBackgroundResource(R.drawable.user_flag_zdl_bg);
		Drawable icon2 = context.getResources().getDrawable(R.drawable.user_flag_zdl_icon);
		icon2.setBounds(0, 0, icon2.getMinimumWidth(), icon2.getMinimumHeight());
		zdlTv.setCompoundDrawablePadding((int) ViewUtils.dp2px(context, 1));
		zdlTv.setCompoundDrawables(icon2, null, null, null);
		zdlTv.setTextColor(-1);
		zdlTv.setTextSize(11);
		zdlTv.setText("0");

		// One params object serves both children, giving each a 5 dp right margin.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.rightMargin = (int) ViewUtils.dp2px(context, 5);

		addView(ageGenderTv, params);
		addView(zdlTv, params);

	}

	public UserFlagView(Context context) {
		this(context, null);
	}

	// gender=1:female gender=0:male
	public void setFlag(int gender,int age,long zdl) {
		// The age becomes its decimal text, e.g. 23 gives "23".
		setFlag(gender, "" + age, zdl);
	}
	
	public void setFlag(int gender,String age,long zdl) {
		// Negative values clamp to 0 and so hide the badge just as zero does, e.g. -5 becomes 0
		// and the badge goes GONE.
		zdl=Math.max(zdl, 0);
		if(appType==AppType.VIDEO){
			zdl=0;
		}
		// Any gender other than 0 or 1 hides the age badge and leaves its old text and style in
		// place.
		if (gender == 1 || gender == 0) {
			ageGenderTv.setVisibility(VISIBLE);
			ageGenderTv.setText(age);
			Drawable icon;
			int textColor;
			int bgResId;
			if (gender == 0) {// male
				bgResId = R.drawable.user_flag_man_bg;
				icon = getResources().getDrawable(R.drawable.user_flag_man_icon);
				textColor = getResources().getColor(R.color.boy_text_color);
			} else {// female
				bgResId = R.drawable.user_flag_female_bg;
				icon = getResources().getDrawable(R.drawable.user_flag_female_icon);
				textColor = getResources().getColor(R.color.girl_text_color);
			}
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			ageGenderTv.setBackgroundResource(bgResId);
			ageGenderTv.setCompoundDrawables(icon, null, null, null);
			ageGenderTv.setTextColor(textColor);
		} else {
			ageGenderTv.setVisibility(GONE);
		}
		
		if(zdl==0){
			zdlTv.setVisibility(GONE);
		}else{
			zdlTv.setVisibility(VISIBLE);
			zdlTv.setText("" + 	zdl);
		}

		
	}
}
