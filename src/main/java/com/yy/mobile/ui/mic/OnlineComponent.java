package com.yy.mobile.ui.mic;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.yy.mobile.ui.mic.uicore.IOnlineBehavior;

/**
 * The channel's online users panel.
 */
public class OnlineComponent extends AbstractOnLineComponent implements IOnlineBehavior {

    public static OnlineComponent newInstance() {
        return new OnlineComponent();
    }

    @Override
    public Fragment getComponent() {
        return this;
    }

    @Override
    public void onRefreshListener() {
    }

    @Override
    public OnlineAdapter getAdapter() {
        return new OnlineAdapter(getChildFragmentManager(), getActivity());
    }

    @Override
    public View getHeaderView(LayoutInflater inflater) {
        return null;
    }
}
