/*
 * Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu): a container put around the activity's
 * content, with its menu laid out behind it and shown in its place by toggle or by a sideways swipe
 * where the touch mode lets one start. The one-letter names are those of the obfuscated build some
 * callers were written against.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private final FrameLayout menu;
    private final FrameLayout content;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private int shadowWidth;
    private float fadeDegree;
    private float downX;
    private float downY;
    private boolean swiping;

    public SlidingMenu(Context context) {
        super(context);
        menu = new FrameLayout(context);
        menu.setVisibility(View.GONE);
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content = new FrameLayout(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Moves the activity's content into this menu and puts the menu in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        while (contentParent.getChildCount() > 0) {
            View child = contentParent.getChildAt(0);
            contentParent.removeViewAt(0);
            content.addView(child);
        }
        contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutId) {
        menu.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, menu, true);
    }

    public void setMode(int mode) {
        this.mode = mode;
        placeMenu();
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        placeMenu();
    }

    /** The menu takes the width the content leaves, at its side. */
    private void placeMenu() {
        LayoutParams params = (LayoutParams) menu.getLayoutParams();
        params.leftMargin = mode == RIGHT ? behindOffset : 0;
        params.rightMargin = mode == RIGHT ? 0 : behindOffset;
        menu.setLayoutParams(params);
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        content.setForeground(getResources().getDrawable(resId));
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public boolean isMenuShowing() {
        return menu.getVisibility() == View.VISIBLE;
    }

    /** Shows the menu, the content kept visible in the behind offset at its side; or the content again. */
    public void toggle() {
        boolean show = !isMenuShowing();
        menu.setVisibility(show ? View.VISIBLE : View.GONE);
        content.setTranslationX(show ? (mode == RIGHT ? -1 : 1) * Math.max(0, getWidth() - behindOffset) : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipe(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        swipe(event);
        return true;
    }

    /**
     * Follows a touch: once it moves sideways more than up or down, past the touch slop, from where
     * the touch mode lets a swipe start (anywhere in full screen mode, the side's 48dp margin in
     * margin mode, anywhere while the menu shows), it is the menu's; where it ends, a swipe towards
     * the menu's side closes it and one away from it opens it.
     */
    private boolean swipe(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            swiping = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = Math.abs(event.getX() - downX);
            float margin = 48 * getResources().getDisplayMetrics().density;
            boolean starts = touchModeAbove == TOUCHMODE_FULLSCREEN || isMenuShowing()
                    || (mode == RIGHT ? downX > getWidth() - margin : downX < margin);
            if (starts && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && dx > Math.abs(event.getY() - downY)) {
                swiping = true;
            }
            break;
        case MotionEvent.ACTION_UP:
            boolean open = mode == RIGHT ? event.getX() < downX : event.getX() > downX;
            if (swiping && open != isMenuShowing()) {
                toggle();
            }
            break;
        default:
            break;
        }
        return swiping;
    }

    public void a(int layoutId) {
        setMenu(layoutId);
    }

    public void a(float degree) {
        setFadeDegree(degree);
    }

    public void b(int mode) {
        setMode(mode);
    }

    public void c(int resId) {
        setBehindOffsetRes(resId);
    }

    public void d(int touchMode) {
        setTouchModeAbove(touchMode);
    }

    public void e(int resId) {
        setShadowDrawable(resId);
    }

    public void f(int resId) {
        setShadowWidthRes(resId);
    }
}
