package com.yy.mobile.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.ViewGroup;

public class AnimatorUtils {

    /** Slides the view down from above to its place, fading it in. */
    public static AnimatorSet slideInDownAnimator(ViewGroup view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), 0),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        return set;
    }

    /** Slides the view up out of sight, fading it out. */
    public static AnimatorSet slideOutUpAnimator(ViewGroup view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "translationY", 0, -view.getHeight()),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        return set;
    }
}
