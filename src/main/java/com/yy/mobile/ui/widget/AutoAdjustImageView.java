/*
 * Image view that, while auto adjust is on and the drawable has a positive intrinsic width,
 * measures itself at the offered width and a height scaled by the drawable's aspect ratio.
 * Otherwise it measures like a normal image view.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.yy.mobile.image.RecycleImageView;

/**
 * A header image; while auto adjust is on its height follows the image's ratio at its width.
 */
public class AutoAdjustImageView extends RecycleImageView {
    private boolean mAutoAdjust = true;

    public AutoAdjustImageView(Context context) {
        super(context);
    }

    public AutoAdjustImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoAdjust(boolean autoAdjust) {
        mAutoAdjust = autoAdjust;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (mAutoAdjust && d != null && d.getIntrinsicWidth() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Integer math truncates the height: a width of 1080 with a 750 by 300 image gives
            // 1080 × 300 / 750 = 432.
            setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
