/*
 * Static helpers that change a view's margins or size on its existing LayoutParams and set them
 * back on the view so the change takes effect. Both do nothing when the view is null.
 */
package com.yy.mobile.ui.basicfunction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class BasicFunctionViewUtils {
    /**
     * Margins are written only for RelativeLayout, LinearLayout and FrameLayout params; params of
     * any other type are set back unchanged.
     */
    public static void updateViewMargin(View v, int left, int top, int right, int bottom) {
        if (v != null) {
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).leftMargin = left;
                ((RelativeLayout.LayoutParams) layoutParams).topMargin = top;
                ((RelativeLayout.LayoutParams) layoutParams).rightMargin = right;
                ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = bottom;

            } else if (layoutParams != null && layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).leftMargin = left;
                ((LinearLayout.LayoutParams) layoutParams).topMargin = top;
                ((LinearLayout.LayoutParams) layoutParams).rightMargin = right;
                ((LinearLayout.LayoutParams) layoutParams).bottomMargin = bottom;

            } else if (layoutParams != null && layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).leftMargin = left;
                ((FrameLayout.LayoutParams) layoutParams).topMargin = top;
                ((FrameLayout.LayoutParams) layoutParams).rightMargin = right;
                ((FrameLayout.LayoutParams) layoutParams).bottomMargin = bottom;
            }

            // Setting the params again is what makes the view request a new layout with the edited
            // margins.
            v.setLayoutParams(layoutParams);
        }
    }

    /**
     * A negative width or height leaves that dimension unchanged: for example, (v, 200, -1) sets
     * the width to 200 and keeps the height. As a result, MATCH_PARENT (-1) and WRAP_CONTENT (-2)
     * cannot be set through this method.
     */
    public static void updateViewDimension(View v, int toWidth, int toHeight) {
        if (v != null) {
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            if (layoutParams != null) {
                if (toWidth >= 0)
                    layoutParams.width = toWidth;
                if (toHeight >= 0)
                    layoutParams.height = toHeight;

                v.setLayoutParams(layoutParams);
            }
        }
    }
}
