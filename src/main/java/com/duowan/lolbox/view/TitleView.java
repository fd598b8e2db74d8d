/*
 * Deprecated wrapper over BoxActionBar that keeps older method names for the title bar. Each add
 * method sets the left or right content through a base setter and then attaches the click listener
 * to the base's mLeftView or mRightView, so the setter must run first for the listener to land on
 * the new view. The right-side helpers change that view in place only when it has the matching
 * widget type.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.lolbox.R;

@Deprecated
public class TitleView extends BoxActionBar {

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextView getTitleTextView() {
		return getTitleView();
	}

	public void addLeftView(String text,View.OnClickListener listenser){
		setLeftBtn(text);
		mLeftView.setOnClickListener(listenser);
	}

	public void addLeftView(int drawable,View.OnClickListener listenser){
		setLeftIcon(drawable);
		mLeftView.setOnClickListener(listenser);
	}

	public void addRightView(View view){
		setRightView(view);
	}

	public void addRightView(String text,View.OnClickListener listenser){
		setRightBtn(text);
		mRightView.setOnClickListener(listenser);
	}

	public void addRightView(int drawable,View.OnClickListener listenser){
		setRightIcon(drawable);
		mRightView.setOnClickListener(listenser);
	}
	
	/**
	 * 设置右侧textview的内容
	 * @param content
	 */
	public void setRightTextViewContent(String content) {
		// A right view of any other type, such as an image, is left untouched; null or empty
		// content clears the text.
		if (mRightView instanceof TextView) {
			TextView rightTv = (TextView) mRightView;
			rightTv.setText(TextUtils.isEmpty(content) ? "" : content);
		}
	}
	
	/**
	 * 设置右侧控件的图片，有固定padding-right
	 * @param res 设置图片的 res
	 * @param listener
	 */
	public void setRightImageView(int res,View.OnClickListener listener) {
		int paddingRight = getResources().getDimensionPixelOffset(R.dimen.box_actionbar_icon_padding);
		// A fresh ImageView replaces whatever right view was there, padded on the right from
		// resources, so setRightImageViewRes can later swap its image.
		ImageView iv = new ImageView(getContext());
		iv.setPadding(0, 0, paddingRight, 0);
		iv.setImageResource(res);
		setRightView(iv);
		mRightView.setOnClickListener(listener);
	}
	
	/**
	 * 改变右侧控件的图片，其实就是改变默认ImageView的res属性
	 * @param res 设置图片的 res
	 */
	public void setRightImageViewRes(int res) {
		if (mRightView instanceof ImageView) {
			ImageView rightIv = (ImageView) mRightView;
			rightIv.setImageResource(res);
		}
	}

}
