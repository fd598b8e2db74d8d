/*
 * Mic queue list for the live room: it gives the base component itself as the fragment, no header
 * view, an empty refresh handler, and an adapter built from the child fragment manager and the
 * activity.
 */
package com.yy.live.module.miclist;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.yy.mobile.ui.mic.AbstractMicOrderComponent;
import com.yy.mobile.ui.mic.MicOrderAdapter;
import com.yy.mobile.ui.mic.uicore.IMicBehavior;

/**
 * 直播间的麦序列表
 */
public class LiveMicOrderComponent extends AbstractMicOrderComponent implements IMicBehavior {

    public static LiveMicOrderComponent newInstance() {
        return new LiveMicOrderComponent();
    }

    @Override
    public Fragment getComponent() {
        return this;
    }

    @Override
    public void onRefreshListener() {
    }

    @Override
    public View getHeaderView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public MicOrderAdapter getAdapter() {
        // Each call builds a new adapter.
        return new LiveMicOrderAdapter(getChildFragmentManager(), getActivity());
    }
}
