package com.yy.mobile.ui.common.mvp;

/**
 * A presenter following its view's life cycle.
 */
public interface IBasePresenter {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
