package com.yy.mobile.ui.mic;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.yy.mobile.ui.mic.uicore.IMicBehavior;

/**
 * The channel's mic queue panel.
 */
public class MicOrderComponent extends AbstractMicOrderComponent implements IMicBehavior {

    public static MicOrderComponent newInstance() {
        return new MicOrderComponent();
    }

    @Override
    public Fragment getComponent() {
        return this;
    }

    @Override
    public void onRefreshListener() {
    }

    @Override
    public MicOrderAdapter getAdapter() {
        return new MicOrderAdapter(getChildFragmentManager(), getActivity());
    }

    @Override
    public View getHeaderView(LayoutInflater inflater) {
        return null;
    }
}
