package com.yy.mobile.ui.widget.swipeloadingview;

import android.animation.AnimatorListenerAdapter;

/**
 * Told when the swipe loading view's show or hide animation starts and ends (with a null animator
 * when the view moves without animation).
 */
public class SwipeAnimatorListener extends AnimatorListenerAdapter {
}
