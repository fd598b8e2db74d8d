/*
 * Stand-in for the pull-to-refresh library's extras (com.handmark.pulltorefresh, the app's modified
 * fork): an image view (the app's RecycleImageView, so the image manager loads into it) whose
 * height is its measured width times a ratio.
 */
package com.handmark.pulltorefresh.library.extras_view;

import android.content.Context;
import android.util.AttributeSet;
import com.yy.mobile.image.RecycleImageView;

public class DynamicHeightImageView extends RecycleImageView {

	private double mHeightRatio;

	public DynamicHeightImageView(Context context) {
		super(context);
	}

	public DynamicHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeightRatio(double ratio) {
		if (ratio != mHeightRatio) {
			mHeightRatio = ratio;
			requestLayout();
		}
	}

	public double getHeightRatio() {
		return mHeightRatio;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mHeightRatio > 0.0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = (int) (width * mHeightRatio);
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
