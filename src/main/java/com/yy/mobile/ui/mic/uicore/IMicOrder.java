/*
 * Supplies a MicOrderAdapter, a refresh hook, and a header view inflated with the caller's
 * LayoutInflater.
 */
package com.yy.mobile.ui.mic.uicore;

import android.view.LayoutInflater;
import android.view.View;

import com.yy.mobile.ui.mic.MicOrderAdapter;

public interface IMicOrder {

    void onRefreshListener();

    MicOrderAdapter getAdapter();

    View getHeaderView(LayoutInflater mInflater);
}
