package com.duowan.lolbox.view;

import android.content.Context;
import android.util.AttributeSet;

/** The image view whose height follows its width by a ratio, in the box's package. */
public class DynamicHeightImageView extends com.handmark.pulltorefresh.library.extras_view.DynamicHeightImageView {

	public DynamicHeightImageView(Context context) {
		super(context);
	}

	public DynamicHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
