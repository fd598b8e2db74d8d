package com.yy.mobile.ui.home;

/**
 * A fragment taking the activity's next back press (see {@link BackHandledDispatcher}).
 */
public interface BackHandledListener {
    void onBackPressed();
}
