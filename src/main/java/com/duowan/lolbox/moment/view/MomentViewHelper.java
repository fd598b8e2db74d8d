package com.duowan.lolbox.moment.view;

import android.view.View;

/**
 * A view's vertical translation, read and set for the sticky tab header.
 */
public class MomentViewHelper {

    public static float getTranslationY(View view) {
        return view.getTranslationY();
    }

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
