package com.yy.mobile.ui.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.util.SafeDispatchHandler;
import com.garvato.core.ICoreManagerBase;

/**
 * A view with its own small life cycle, placed into a parent view of a screen (for tips and
 * banners that are no fragments): attach to the activity, create into the parent, show/hide,
 * follow the orientation, destroy. While created it receives its CoreEvent methods' events.
 */
public abstract class AbstractViewController {
    protected View mRootView;
    /** Set in onCreatePrepare to keep the view hidden until show() is called. */
    protected boolean isInitHidden;
    private Activity mActivity;
    private ViewGroup mParent;
    private final Handler mHandler = new SafeDispatchHandler(Looper.getMainLooper());

    public void attach(Activity activity) {
        mActivity = activity;
    }

    /**
     * Builds the view and adds it to the parent (unless onCreateView already did).
     */
    public void create(Bundle savedInstanceState, ViewGroup parent) {
        mParent = parent;
        ICoreManagerBase.addClient(this);
        onCreatePrepare(savedInstanceState);
        Activity activity = mActivity;
        if (activity == null && parent != null && parent.getContext() instanceof Activity) {
            activity = (Activity) parent.getContext();
            mActivity = activity;
        }
        if (activity == null) {
            return;
        }
        View view = onCreateView(LayoutInflater.from(activity), parent, savedInstanceState);
        if (view == null) {
            return;
        }
        mRootView = view;
        if (view.getParent() == null && parent != null) {
            parent.addView(view);
        }
        view.setVisibility(isInitHidden ? View.GONE : View.VISIBLE);
        onViewCreated(view, savedInstanceState);
    }

    protected void onCreatePrepare(Bundle savedInstanceState) {
    }

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void show() {
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
            android.view.animation.Animation animation = onCreateAnimation(true);
            if (animation != null) {
                mRootView.startAnimation(animation);
            }
        }
    }

    public void hide() {
        if (mRootView != null) {
            android.view.animation.Animation animation = onCreateAnimation(false);
            if (animation != null) {
                final View root = mRootView;
                animation.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(android.view.animation.Animation a) {
                    }

                    @Override
                    public void onAnimationEnd(android.view.animation.Animation a) {
                        root.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(android.view.animation.Animation a) {
                    }
                });
                mRootView.startAnimation(animation);
            } else {
                mRootView.setVisibility(View.GONE);
            }
        }
    }

    /** The animation of showing (enter) or hiding the view; null for none. */
    protected android.view.animation.Animation onCreateAnimation(boolean enter) {
        return null;
    }

    public void orientationChanged(boolean isLandscape) {
        onOrientationChanged(isLandscape);
    }

    protected void onOrientationChanged(boolean isLandscape) {
    }

    /**
     * Removes the view from its parent and stops the events and pending posts.
     */
    public void destroy() {
        onDestroy();
        ICoreManagerBase.removeClient(this);
        mHandler.removeCallbacksAndMessages(null);
        if (mRootView != null && mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        mRootView = null;
        mParent = null;
        mActivity = null;
    }

    public void dismiss() {
        destroy();
    }

    protected void onDestroy() {
    }

    public View getView() {
        return mRootView;
    }

    public View findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public ViewGroup getParent() {
        return mParent;
    }

    public Handler getHandler() {
        return mHandler;
    }

    /** Whether the activity shows in landscape now (false without an activity). */
    public boolean isLandScape() {
        Activity activity = mActivity;
        return activity != null && activity.getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Whether the activity is there and neither finishing nor destroyed. */
    public boolean checkActivityValid() {
        Activity activity = mActivity;
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return android.os.Build.VERSION.SDK_INT < 17 || !activity.isDestroyed();
    }

    /** The activity's string; "" without an activity. */
    public String getString(int resId) {
        return mActivity == null ? "" : mActivity.getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return mActivity == null ? "" : mActivity.getString(resId, formatArgs);
    }

    /** The fragment manager of a FragmentActivity host, null otherwise. */
    public android.support.v4.app.FragmentManager getSupportFragmentManager() {
        return mActivity instanceof android.support.v4.app.FragmentActivity
                ? ((android.support.v4.app.FragmentActivity) mActivity).getSupportFragmentManager() : null;
    }
}
