/*
 * Builds a tab-like view as a RelativeLayout holding a centered label Button and a badge image
 * pinned to the top-right corner. The badge starts hidden and is toggled by switchBadge. The text
 * setters forward to the button.
 */
package com.duowan.boxbase.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duowan.boxbase.R;

public class BoxBadgeTextView extends RelativeLayout {

    private ImageView badge;
    private Button text;

    public BoxBadgeTextView(Context context) {
        super(context);
        init();
    }

    private void init(){
        text = new Button(getContext());
        text.setBackgroundResource(R.drawable.box_actionbar_tab_bg_selector);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(getResources().getColorStateList(R.color.box_actionbar_tab_text_color_selector));
        // A non-clickable button does not take the tap, so the tap is left to this layout or its
        // parent.
        text.setClickable(false);
        LayoutParams textLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        textLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(text, textLP);

        badge = new ImageView(getContext());
        badge.setVisibility(View.GONE);
        badge.setImageResource(R.drawable.box_actionbar_btn_badge);
        LayoutParams badgeLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        badgeLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Converts 10 dp to pixels; at density 2.0 this gives a 20 px top margin and a 10 px right
        // margin.
        badgeLP.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,getResources().getDisplayMetrics());
        badgeLP.rightMargin = badgeLP.topMargin/2;
        addView(badge, badgeLP);
    }

    public void setText(CharSequence txt){
        text.setText(txt);
    }

    /**
     * TextView.setTextSize with a bare number uses sp units.
     */
    public void setTextSize(int size){
        text.setTextSize(size);
    }

    public void switchBadge(boolean on){
        badge.setVisibility(on?View.VISIBLE:View.GONE);
    }
    
    public boolean isBadgeShowing(){
    	return badge.getVisibility() == View.VISIBLE;
    }
}
