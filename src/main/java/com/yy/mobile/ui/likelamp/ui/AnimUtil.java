/*
 * Builds AnimatorSets for a view without starting them; callers start the returned set. It can
 * fade a view in or out over 300 ms, switching its visibility at the start or end. It can also
 * scale a view between 1 and 1.2 or move it between two points. It also reports which of two rects
 * overlaps a given rect more.
 */
package com.yy.mobile.ui.likelamp.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class AnimUtil {
    /**
     * The view is made VISIBLE when the fade starts, so a hidden view appears as its alpha begins
     * at 0.
     */
    public static AnimatorSet alphaShow(final View myView) {
        final AnimatorSet anim = new AnimatorSet();
        ObjectAnimator oa = ObjectAnimator.ofFloat(myView, "alpha", 0, 1);
        anim.playTogether(oa);
        anim.setDuration(300);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator a) {
                myView.setVisibility(View.VISIBLE);
            }
        });

        return anim;
    }

    /**
     * 隐藏控件
     *
     * @param myView
     */
    public static AnimatorSet alphaHide(final View myView) {
        // GONE is set only at the end, so the view stays shown while alpha goes from 1 to 0. A
        // cancelled AnimatorSet also calls onAnimationEnd, so the view is hidden then too.
        final AnimatorSet anim = new AnimatorSet();
        ObjectAnimator oa = ObjectAnimator.ofFloat(myView, "alpha", 1, 0);
        anim.playTogether(oa);
        anim.setDuration(300);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                myView.setVisibility(View.GONE);
            }
        });

        return anim;
    }

    // 放大动效
    public static AnimatorSet scaleOut(View myView, AnimatorListenerAdapter animatorListenerAdapter) {
        // Grows the view by 20% on both axes around its pivot, attaching the given listener as is;
        // scaleIn plays the same change in reverse.
        final AnimatorSet anim = new AnimatorSet();
        ObjectAnimator oaScaleX = ObjectAnimator.ofFloat(myView, "scaleX", 1, 1.2f);
        ObjectAnimator oaScaleY = ObjectAnimator.ofFloat(myView, "scaleY", 1, 1.2f);
        anim.playTogether(oaScaleX, oaScaleY);
        anim.setDuration(300);
        anim.addListener(animatorListenerAdapter);
        return anim;
    }

    // 缩小动效
    public static AnimatorSet scaleIn(View myView, AnimatorListenerAdapter animatorListenerAdapter) {
        final AnimatorSet anim = new AnimatorSet();
        ObjectAnimator oaScaleX = ObjectAnimator.ofFloat(myView, "scaleX", 1.2f, 1);
        ObjectAnimator oaScaleY = ObjectAnimator.ofFloat(myView, "scaleY", 1.2f, 1);
        anim.playTogether(oaScaleX, oaScaleY);
        anim.setDuration(300);
        anim.addListener(animatorListenerAdapter);
        return anim;
    }

    /**
     * 比较当前rect与两个区域的相交面积
     *
     * @return 0 表示与第一个区域相交的面积大，1 表示与第二个区域相交的面积不小于第一个
     */
    public static int compareRectIntersect(Rect currRect, Rect rect1, Rect rect2) {
        // Rect.intersect clips the rect it is called on to the overlap, so a copy is taken first
        // to test rect2 against the unclipped area. currRect itself ends up clipped when it meets
        // rect1. Ties go to 1: overlaps of 200 and 200 give 1, 300 and 200 give 0, and no overlap
        // with either gives 1.
        Rect tempRect = new Rect(currRect);
        int cRectIntersect1 = 0, cRectIntersect2 = 0;
        if (currRect.intersect(rect1))
            cRectIntersect1 = currRect.width() * currRect.height();

        if (tempRect.intersect(rect2))
            cRectIntersect2 = tempRect.width() * tempRect.height();
        return cRectIntersect1 > cRectIntersect2 ? 0 : 1;
    }

    /**
     * 平移动画
     *
     * @param myView ：要移动的控件
     * @param start  ：起始点
     * @param end    ：结束点
     */
    public static AnimatorSet translateView(View myView, Point start, Point end) {
        // Moves translationX and translationY together over 300 ms; these are offsets from the
        // view's layout position, not absolute coordinates.
        final AnimatorSet anim = new AnimatorSet();
        ObjectAnimator oaTranslationX = ObjectAnimator.ofInt(myView, "translationX", start.x, end.x);
        ObjectAnimator oaTranslationY = ObjectAnimator.ofInt(myView, "translationY", start.y, end.y);
        anim.playTogether(oaTranslationX, oaTranslationY);
        anim.setDuration(300);
        return anim;
    }


}
