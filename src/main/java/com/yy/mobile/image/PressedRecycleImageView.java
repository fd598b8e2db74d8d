/*
 * Shades the image with a dark tint while the view is pressed and halves its opacity when the view
 * is disabled, on top of RecycleImageView's display tracking.
 */
package com.yy.mobile.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

/**
 * A RecycleImageView that darkens while pressed, and fades when disabled.
 */
public class PressedRecycleImageView extends RecycleImageView {

    /**
     * Black at alpha 0x55 (about a third); SRC_ATOP tints only the image's own pixels, so
     * transparent parts stay clear.
     */
    private static final int PRESSED_COLOR = Color.argb(0x55, 0, 0, 0);

    public PressedRecycleImageView(Context context) {
        super(context);
    }

    public PressedRecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressedRecycleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            setColorFilter(PRESSED_COLOR, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // 0x80 of 0xFF is about half opacity; enabling again restores full opacity.
        setImageAlpha(enabled ? 0xFF : 0x80);
    }
}
