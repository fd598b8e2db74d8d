/*
 * Turns pages about the vertical axis as the pager scrolls, giving a flip effect. A page between
 * -1 and 0 pivots on its right edge and a page between 0 and 1 pivots on its left edge, always
 * about its vertical middle. Each unit of position turns the page less as screen density rises.
 */
package com.yy.mobile.ui.report;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ReportFlipPagerTransformer implements ViewPager.PageTransformer{
    private float mDensity;

    public ReportFlipPagerTransformer(float density) {
        mDensity = density;
    }

    @Override
    public void transformPage(View page, float position) {
        if (position <= 0 && position >= -1) {
            page.setPivotX(page.getMeasuredWidth());
        } else if (position <= 1 && position >= -1) {
            page.setPivotX(0);
        }
        page.setPivotY(page.getMeasuredHeight() * 0.5f);
        // Example: density 3.0 at position 0.5 uses 60 degrees per unit, giving a rotation of 30
        // degrees.
        if (mDensity <= 1.5f) {
            page.setRotationY(90 * position);
        } else if (1.5f < mDensity && mDensity <= 2.0f) {
            page.setRotationY(75 * position);
        } else if (2.0f < mDensity) {
            page.setRotationY(60 * position);
        }
    }

}
