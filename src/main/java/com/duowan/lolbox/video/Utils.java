package com.duowan.lolbox.video;

import android.content.Context;

/**
 * Converts sizes in dp to pixels of the screen, rounded.
 */
public class Utils {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
