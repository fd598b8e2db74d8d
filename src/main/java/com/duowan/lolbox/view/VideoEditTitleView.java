/*
 * BoxActionBar variant with a fixed dark background whose text buttons get their own look: the
 * base setters create the left and right buttons, then this code attaches the listeners and
 * restyles them.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.lolbox.R;

public class VideoEditTitleView extends BoxActionBar{

	public VideoEditTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xff303842);
	}
	
	public TextView getTitleTextView() {
		return getTitleView();
	}

	public void addLeftView(String text,View.OnClickListener listenser){
		setLeftBtn(text);
		mLeftView.setOnClickListener(listenser);
		// The casts below assume setLeftBtn left a TextView in mLeftView; its default background
		// is removed first.
		mLeftView.setBackgroundDrawable(null);
		((TextView)mLeftView).setTextColor(getResources().getColor(R.color.box_primary_color));
		((TextView)mLeftView).setTextSize(18);
	}


	public void addRightView(String text,View.OnClickListener listenser){
		setRightBtn(text);
		mRightView.setOnClickListener(listenser);
		// The right button relies on the same TextView assumption and gets the selector background
		// and white text.
		mRightView.setBackgroundResource(R.drawable.box_btn_bg_selector);
		((TextView)mRightView).setTextColor(0xffffffff);
	}

}
