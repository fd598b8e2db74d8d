/*
 * Subclass hooks for the live push list: a refresh callback and an optional adapter.
 */
package com.yy.mobile.ui.basicfunction.livenotice;

public interface ILivePushOrder {

    void onRefreshListener();

    LivePushAdapter getAdapter();
}
