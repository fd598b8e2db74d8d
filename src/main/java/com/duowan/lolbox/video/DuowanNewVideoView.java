/*
 * VideoView that measures itself from a preset size, needWidth by needHeight in dp (100 by 75
 * unless changed), instead of from the video's own dimensions. The preset size applies only when
 * the parent's measure spec for that axis is UNSPECIFIED; under AT_MOST or EXACTLY the spec size
 * is used as is.
 */
package com.duowan.lolbox.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.duowan.lolbox.utils.DensityUtil;

public  class DuowanNewVideoView extends VideoView{
	
	private Context context;
	/**
	 * 画面宽度
	 */
	private int needWidth = 100;
	/**
	 * 画面高度
	 */
	private int needHeight = 75;

	public DuowanNewVideoView(Context context) {
		super(context);
		this.context = context;
	}

	public DuowanNewVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public DuowanNewVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		
	}
	
	public int getNeedWidth() {
		return needWidth;
	}

	/**
	 * Values are in dp and are read at the next measure pass.
	 */
	public void setNeedWidth(int needWidth) {
		this.needWidth = needWidth;
	}

	public int getNeedHeight() {
		return needHeight;
	}

	public void setNeedHeight(int needHeight) {
		this.needHeight = needHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize returns the converted dp size only for UNSPECIFIED specs. An EXACTLY or
		// AT_MOST spec of 720 px yields 720 whatever needWidth is.
		int width = getDefaultSize(DensityUtil.dip2px(context, needWidth), widthMeasureSpec);
		int height = getDefaultSize(DensityUtil.dip2px(context, needHeight), heightMeasureSpec);
        setMeasuredDimension(width, height);
	}

}
