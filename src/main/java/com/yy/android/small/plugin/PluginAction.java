/*
 * Captures one deferred plugin request for Plugin's action queue, holding the intent, activity and
 * parent view only weakly so a queued request does not keep them from being collected.
 */
package com.yy.android.small.plugin;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class PluginAction {

    private WeakReference<Intent> mIntent;
    private WeakReference<Activity> mActivity;
    private WeakReference<ViewGroup> mParentView;

    public PluginAction(Intent intent, Activity activity, ViewGroup parentView) {
        mIntent = new WeakReference<>(intent);
        mActivity = new WeakReference<>(activity);
        mParentView = new WeakReference<>(parentView);
    }

    /**
     * Returns null once the referent has been collected.
     */
    public Intent intent() {
        return mIntent != null ? mIntent.get() : null;
    }

    public Activity activity() {
        return mActivity != null ? mActivity.get() : null;
    }

    public ViewGroup parentView() {
        return mParentView != null ? mParentView.get() : null;
    }
}
