package com.yy.mobile.util;

import android.animation.ObjectAnimator;
import android.view.ViewGroup;

public class AnimatorUtils {

    /** Slides the view down from above to its place. */
    public static ObjectAnimator slideInDownAnimator(ViewGroup view) {
        return ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), 0);
    }

    /** Slides the view up out of sight. */
    public static ObjectAnimator slideOutUpAnimator(ViewGroup view) {
        return ObjectAnimator.ofFloat(view, "translationY", 0, -view.getHeight());
    }
}
