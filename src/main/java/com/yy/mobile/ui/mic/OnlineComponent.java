package com.yy.mobile.ui.mic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.yy.mobile.ui.mic.uicore.IOnlineBehavior;

/**
 * The channel's online users panel.
 */
public class OnlineComponent extends AbstractOnLineComponent implements IOnlineBehavior {

    private static final String NEED_MANAGE_DANMU = "need_manage_danmu";

    public static OnlineComponent newInstance() {
        return new OnlineComponent();
    }

    /**
     * @param needManageDanmu the list offers the managers' bullet-comment actions
     */
    public static OnlineComponent newInstance(boolean needManageDanmu) {
        OnlineComponent component = new OnlineComponent();
        Bundle args = new Bundle();
        args.putBoolean(NEED_MANAGE_DANMU, needManageDanmu);
        component.setArguments(args);
        return component;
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
        boolean needManageDanmu = getArguments() != null && getArguments().getBoolean(NEED_MANAGE_DANMU);
        return new OnlineAdapter(getChildFragmentManager(), needManageDanmu, getActivity());
    }

    @Override
    public View getHeaderView(LayoutInflater inflater) {
        return null;
    }
}
