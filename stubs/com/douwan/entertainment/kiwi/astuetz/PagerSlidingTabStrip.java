/*
 * Stand-in for the tab strip library (com.astuetz PagerSlidingTabStrip) as the live channel
 * screens' build packs it: the app's own PagerSlidingTabStrip, under this name.
 */
package com.douwan.entertainment.kiwi.astuetz;

import android.content.Context;
import android.util.AttributeSet;

public class PagerSlidingTabStrip extends com.yy.mobile.ui.widget.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
