/*
 * A concrete live notice panel that creates new instances, returns itself as the dialog to show,
 * and supplies its list adapter.
 */
package com.yy.mobile.ui.basicfunction.livenotice;

import android.support.v4.app.DialogFragment;

import com.yy.mobile.ui.basicfunction.livenotice.uicore.ILiveNoticeBehavior;

/**
 * The panel listing the live notices (the anchors one follows who are live).
 */
public class BasicLivePushComponent extends AbstractBasicLivePushComponent implements ILiveNoticeBehavior {

    public static BasicLivePushComponent newInstance() {
        return new BasicLivePushComponent();
    }

    @Override
    public DialogFragment getComponent() {
        return this;
    }

    @Override
    public void onRefreshListener() {
    }

    @Override
    public LivePushAdapter getAdapter() {
        // Each call builds a new adapter on the child fragment manager and the current activity;
        // onRefreshListener does nothing here.
        return new LivePushAdapter(getChildFragmentManager(), getActivity());
    }
}
