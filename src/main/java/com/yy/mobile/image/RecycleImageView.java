/*
 * Keeps each RecycleDrawable told whether a view shows it. A drawable is marked displayed when it
 * is set, the one it replaces is marked not displayed, and the current one is marked not displayed
 * when the view leaves its window.
 */
package com.yy.mobile.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that tells the RecycleDrawable it shows when it starts and stops showing it.
 */
public class RecycleImageView extends ImageView {

    public RecycleImageView(Context context) {
        super(context);
    }

    public RecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Drawable previous = getDrawable();
        super.setImageDrawable(drawable);
        // The new drawable is marked first; when the same drawable is set again, the check below
        // stops it from then being marked not displayed.
        notifyDrawable(drawable, true);
        if (previous != drawable) {
            notifyDrawable(previous, false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The drawable stays set on the view; it is only marked as no longer shown.
        notifyDrawable(getDrawable(), false);
    }

    private static void notifyDrawable(Drawable drawable, boolean isDisplayed) {
        // Plain drawables and null are skipped.
        if (drawable instanceof RecycleDrawable) {
            ((RecycleDrawable) drawable).setIsDisplayed(isDisplayed);
        }
    }
}
