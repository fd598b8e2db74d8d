/*
 * Wraps the children inflated from its layout as content, then adds progress, empty and error
 * views after them. setState shows only the current state's views and sets the rest to GONE. Views
 * that are newly shown can fade in. Clicks on the empty and error views go to listeners the caller
 * sets.
 */
package com.duowan.fanhe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a screen's content (the children its layout gives it) and shows, instead of it, a progress
 * spinner, an empty view or an error view, by state.
 */
public class StatefulLayout extends FrameLayout {
    /**
     * These codes are compared with ==, so any other value hides every view.
     */
    public static final int STATE_CONTENT = 0;
    public static final int STATE_PROGRESS = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;

    private final List<View> content = new ArrayList<>();
    private View progressView;
    private View emptyView;
    private TextView errorView;
    /**
     * This state can be set before inflation finishes. onFinishInflate then applies it.
     */
    private int state = STATE_CONTENT;

    public StatefulLayout(Context context) {
        super(context);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are collected before the state views are added, so only the layout's own
        // children count as content.
        for (int i = 0; i < getChildCount(); i++) {
            content.add(getChildAt(i));
        }
        progressView = new ProgressBar(getContext());
        emptyView = stateText("暂无内容");
        errorView = stateText("加载失败，点击重试");
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(emptyView);
        addView(errorView);
        // The initial state is applied without fading.
        setState(state, false);
    }

    private TextView stateText(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public int getState() {
        return state;
    }

    /** Shows the state's view (the content for STATE_CONTENT), fading it in when animate. */
    public void setState(int state, boolean animate) {
        this.state = state;
        for (View view : content) {
            show(view, state == STATE_CONTENT, animate);
        }
        show(progressView, state == STATE_PROGRESS, animate);
        show(emptyView, state == STATE_EMPTY, animate);
        show(errorView, state == STATE_ERROR, animate);
    }

    private static void show(View view, boolean visible, boolean animate) {
        if (view == null) {
            return;
        }
        boolean wasVisible = view.getVisibility() == VISIBLE;
        view.setVisibility(visible ? VISIBLE : GONE);
        // The fade runs only when a view goes from hidden to shown. Views already visible don't
        // flash again.
        if (animate && visible && !wasVisible) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            // 200 ms.
            fadeIn.setDuration(200);
            view.startAnimation(fadeIn);
        }
    }

    public void showContent() {
        setState(STATE_CONTENT, true);
    }

    public void showProgress() {
        setState(STATE_PROGRESS, true);
    }

    public void setEmptyView(View view) {
        // The old view is removed and the new one added, then the state is applied again. This
        // gives the new view the right visibility without an animation.
        removeView(emptyView);
        emptyView = view;
        addView(view);
        setState(state, false);
    }

    public void setEmptyText(String text) {
        // A custom empty view from setEmptyView that is not a TextView is left unchanged.
        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(text);
        }
    }

    public void setEmptyClick(OnClickListener listener) {
        // The listener goes on the current empty view, so it has to be set again after
        // setEmptyView. This needs onFinishInflate to have created the view.
        emptyView.setOnClickListener(listener);
    }

    public void setErrorClick(OnClickListener listener) {
        errorView.setOnClickListener(listener);
    }
}
