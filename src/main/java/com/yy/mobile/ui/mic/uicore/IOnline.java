/*
 * Supplies an OnlineAdapter, a refresh hook, and a header view inflated with the caller's
 * LayoutInflater.
 */
package com.yy.mobile.ui.mic.uicore;

import android.view.LayoutInflater;
import android.view.View;

import com.yy.mobile.ui.mic.OnlineAdapter;

public interface IOnline {

    void onRefreshListener();

    OnlineAdapter getAdapter();

    View getHeaderView(LayoutInflater mInflater);
}
