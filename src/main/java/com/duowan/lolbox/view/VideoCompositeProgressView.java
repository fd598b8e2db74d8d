/*
 * Publish button that doubles as a progress bar: a coloured child View widens from the left behind
 * a centred label. At 100 or more the bar fills the view and the label shows the publish prompt;
 * below that the bar takes a share of the measured width and the label shows a compositing message
 * with cycling dots.
 */
package com.duowan.lolbox.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("NewApi")
public class VideoCompositeProgressView extends RelativeLayout{

	int currProgress=100;
	private static final String[] DOT = { ".  " , ".. " , "..."};
	TextView btnTitle;
	View progView;
	
	public VideoCompositeProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		btnTitle = new TextView(context);
		progView = new View(context);
		addView(progView,new RelativeLayout.LayoutParams(0, LayoutParams.FILL_PARENT));
		addView(btnTitle,new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		btnTitle.setText("马上发布");
		btnTitle.setTextColor(0x4bffffff);
		btnTitle.setTextSize(16);
		btnTitle.setGravity(Gravity.CENTER);
		progView.setBackgroundColor(0xffffb20d);
		setBackgroundColor(0xff333333);
	}
	
	public void setProgress(int prog){
		this.currProgress = prog;
		postInvalidate();
		LayoutParams rlp = (LayoutParams)progView.getLayoutParams();
		if(currProgress>=100){
			// The bar fills the view no matter what value is passed.
			rlp.width = LayoutParams.MATCH_PARENT;
			progView.setLayoutParams(rlp);
			btnTitle.setTextColor(0xffffffff);
			btnTitle.setText("马上发布");
		}else{
			// Width comes from the last measurement, so before layout it is 0 and the bar stays
			// empty; e.g. 600 px wide at 35 gives 210 px.
			int viewWidth = getMeasuredWidth();
			rlp.width = (viewWidth*currProgress)/100;
			progView.setLayoutParams(rlp);
			btnTitle.setTextColor(0xffffffff);
			// The dot pattern cycles with the progress value, e.g. 35 % 3 = 2 picks "..."; prog
			// must not be negative, as a negative remainder is no valid index.
			btnTitle.setText("正在拼命合成中"+DOT[prog%3]);
		}
	}

}
