/*
 * Scrolls a single-line text once from right to left when it is wider than the space it has, and
 * leaves it still otherwise. setText finds the first child TextView or creates one, records the
 * ticket width, sets the text and calls startMarquee. startMarquee first calls reserverAnimation
 * to stop any earlier run and reset the offset. It then measures the text with the view's paint
 * and compares it with the available width, less the ticket width when a ticket is shown. On
 * overflow it widens the TextView to the full text and animates translationX until the text's
 * right end meets the available edge.
 */
package com.yy.mobile.ui.publicchat.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.mobile.util.ResolutionUtils;

public class RevenueMarqueeLayout extends FrameLayout{
	private Context mContext;

	private TextView mTextView;
	private boolean isMarque = false;

	private float mSpeed = 3;// 速度

	private int mMarqueWidth = 600;

	private AnimatorSet animatorSet;
	private long mMaxDuration = 5000;
	private long mDuration = 5000;
	private int mMargin = 15;
	private int mTicketWidth = 98;
	private boolean isLastTicket = false;

	public RevenueMarqueeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The default available width is the screen width minus 140dp and minus mMargin dp; the
		// ticket width defaults to 49dp minus 7.5dp.
		mMarqueWidth = ResolutionUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 140.0F)
				- DensityUtil.dip2px(context, mMargin);
		mTicketWidth = DensityUtil.dip2px(context, 49.0F) -
				(int)ResolutionUtils.convertDpToPixel(7.5F,mContext);
	}

	public void setMarqueWidth(int mWidth) {
		//根据传入的marquewidth，自己加边距得到可占用的width
		int tempWidth = mWidth - DensityUtil.dip2px(getContext(), mMargin);
		// A width smaller than the margin gives a negative result, which is ignored and keeps the
		// previous width.
		if(tempWidth >= 0){
			mMarqueWidth = tempWidth;
		}
	}
	private void startMarquee(boolean hasTicket) {
		reserverAnimation();
		if (mTextView != null) {
			TextPaint paint = mTextView.getPaint();
			CharSequence content = mTextView.getText();
			float len = Layout.getDesiredWidth(content, paint);
			int maxWidth = 0;
			// The measured width is used and cached only after a call that had no ticket;
			// otherwise the cached mMarqueWidth is reused.
			if (getMeasuredWidth() > 0 && !isLastTicket) {
				maxWidth = getMeasuredWidth();
				mMarqueWidth = maxWidth;
			} else {
				maxWidth = mMarqueWidth;
			}
			if(hasTicket){
				maxWidth = maxWidth-mTicketWidth;
			}
			isLastTicket = hasTicket;
			//如果text宽度大于等于可占用宽度则跑马灯
			if (len >= maxWidth) {
				isMarque = true;
				// The TextView is given the full text width so the text is not cut off at the
				// parent's width while it slides.
				android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams((int) len, LayoutParams.WRAP_CONTENT);
				mTextView.setLayoutParams(params);
				// 动画
				animatorSet = new AnimatorSet();
				int width = (int)(-len + maxWidth);
				ObjectAnimator translation = ObjectAnimator.ofFloat(mTextView, "translationX", 0,  width);
				mDuration = (long)(mSpeed * Math.abs(width));
				//最大时长限制
				if (mDuration > mMaxDuration) {
					mDuration = mMaxDuration;
				}
				translation.setDuration(mDuration);
				translation.setInterpolator(new LinearInterpolator());
				animatorSet.play(translation);
				animatorSet.start();
			} else {
				isMarque = false;
			}
		}
	}

	/**
	 * end() jumps the animator to its final value, so translationX is then reset to 0 to show the
	 * text from its start.
	 */
	public void reserverAnimation() {
		if (animatorSet != null) {
			animatorSet.end();
			animatorSet = null;
		}
		if (mTextView != null) {
			mTextView.setTranslationX(0);
		}
	}

	public void setText(CharSequence text,int ticketWidth , boolean hasTicket) {
		if (mTextView == null) {
			mTextView = (TextView) getChildAt(0);
		}
		if (mTextView == null && mContext != null) {
			mTextView = new TextView(mContext);
			mTextView.setSingleLine(true);
			ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			addView(mTextView, textParams);
		}
		if (mTextView != null) {
			// The stored ticket width changes only for a positive width with a ticket; otherwise
			// the previous or default value stays.
			if(hasTicket && ticketWidth > 0){
				mTicketWidth = ticketWidth;
			}
			mTextView.setText(text);
			startMarquee(hasTicket);
		}
	}

	public boolean isMarque() {
		return isMarque;
	}

	public void setSpeed(float mSpeed) {
		this.mSpeed = mSpeed;
	}

	public float getSpeed() {
		return mSpeed;
	}

	public long getDuration() {
		return mDuration;
	}

	public void setMaxDuration(long duration) {
		this.mMaxDuration = duration;
	}
}
