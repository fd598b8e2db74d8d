/*
 * Converts dp to whole pixels, rounding to nearest: 3 dp at density 1.5 gives 4.5 + 0.5, then 5.
 */
package com.yy.mobile.ui.widget.tagview;

import android.content.Context;

/**
 * Sizes of the tag views.
 */
public class Utils {

    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
