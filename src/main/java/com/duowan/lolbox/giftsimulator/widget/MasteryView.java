/*
 * Stacks a full-size image with a small white value label pinned to its bottom-right corner, and
 * exposes both children so callers can set the picture and the number. Every constructor runs the
 * same init, so the view looks the same whether built in code or inflated from XML.
 */
package com.duowan.lolbox.giftsimulator.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MasteryView extends RelativeLayout {
	private ImageView masteryImgIv;
	private TextView masteryValTv;
	 public MasteryView(Context context) {
	        super(context);
	        init(context);
	    }
	 public MasteryView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        init(context);
	    }
	 public MasteryView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        init(context);
	    }
	private void init(Context context){
		 masteryImgIv = new ImageView(context);
		 	RelativeLayout.LayoutParams ImgIvLp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			// The image is added before the label, so the label is drawn on top of it.
			addView(masteryImgIv);
			masteryImgIv.setLayoutParams(ImgIvLp);
		 
		 masteryValTv = new TextView(context);
		 masteryValTv.setTextColor(Color.WHITE);
		 
		 masteryValTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		 addView(masteryValTv);
		 RelativeLayout.LayoutParams valTvLp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		 valTvLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		 valTvLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		 // Converts 2dp to pixels and truncates, giving 3 at density 1.5. The bottom margin reuses
		 // this value so the label sits the same distance from both edges.
		 valTvLp.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
		 valTvLp.bottomMargin = valTvLp.rightMargin;
		 masteryValTv.setLayoutParams(valTvLp);
	}
	
	public ImageView getMasteryIv(){
		return  masteryImgIv;
	}
	
	public TextView getMasteryTv(){
		return masteryValTv;
	}
}
