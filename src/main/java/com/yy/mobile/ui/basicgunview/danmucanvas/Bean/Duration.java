package com.yy.mobile.ui.basicgunview.danmucanvas.Bean;

/**
 * How long an item stays on screen, in milliseconds; the factor stretches or shortens it.
 */
public class Duration implements Cloneable {

    private long mInitialDuration;
    private float factor = 1.0f;
    public long value;

    public Duration(long initialDuration) {
        mInitialDuration = initialDuration;
        value = initialDuration;
    }

    public void setValue(long initialDuration) {
        mInitialDuration = initialDuration;
        value = (long) (mInitialDuration * factor);
    }

    public void setFactor(float f) {
        if (factor != f) {
            factor = f;
            value = (long) (mInitialDuration * f);
        }
    }
}
