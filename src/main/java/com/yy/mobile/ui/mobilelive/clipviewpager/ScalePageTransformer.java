package com.yy.mobile.ui.mobilelive.clipviewpager;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    public static final float MAX_SCALE = 1f;
    public static final float MIN_SCALE = 0.86f;

    public static final float MAX_ALPHA = 1f;
    public static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {

        // Clamping keeps pages further than one slot away at the edge values, so the scale never
        // drops below MIN_SCALE and alpha never below MIN_ALPHA.
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }

        float scale;

        // center - > left
        if (position < 0) {
            // scale from 1 to MIN_SCALE
            scale = (1 - MIN_SCALE) * (1 + position) + MIN_SCALE;
        } else { // center -> right
            // scale from 1 to MIN_SCALE
            scale = (1 - MIN_SCALE) * (1 - position) + MIN_SCALE;
        }

        // 缩放
        page.setScaleX(scale);
        page.setScaleY(scale);

        // alpha from MAX_ALPHA in the center down to MIN_ALPHA at the sides
        float alpha = MIN_ALPHA + (MAX_ALPHA - MIN_ALPHA) * (1 - Math.abs(position));

        page.setAlpha(alpha);

        // Below API 19 the parent is asked to lay out again so that the scale change is redrawn.
        if (Build.VERSION.SDK_INT < 19) {
            page.getParent().requestLayout();
        }

    }
}
