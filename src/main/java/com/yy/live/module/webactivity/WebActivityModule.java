/*
 * Hosts a WebViewController inside a RelativeLayout that fills the module context's first view
 * group. init builds the layout first and then the controller, because the controller is given
 * that layout. Resume, pause and dispose are passed on to the controller after the base class
 * handles them.
 */
package com.yy.live.module.webactivity;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.ELModudleContext;
import com.yy.mobile.ui.webview.WebViewController;

public class WebActivityModule extends ELBasicModule {
    private ELModudleContext elModudleContext;
    private WebViewController webViewController;
    private Activity mActivity;
    private RelativeLayout view;

    @Override
    public void init(ELModudleContext modudleContext, String extendInfo) {
        super.init(modudleContext, extendInfo);
        this.elModudleContext = modudleContext;
        mActivity = modudleContext.getComponent().getActivity();

        initView();
        initController();
    }

    private void initView() {
        // Reads modudleContext and mContext, which are inherited fields rather than the ones this
        // class sets.
        ViewGroup webViewGroup = modudleContext.getView(0);
        view = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webViewGroup.addView(view, params);
    }

    private void initController() {
        webViewController = new WebViewController();
        // Needs view to be set, so initView must run before this.
        webViewController.init(mContext, view);
    }

    @Override
    public void onOrientationChanges(boolean land) {
        webViewController.onOrientationChange(land);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check skips forwarding when init has not yet built the controller.
        if (webViewController != null) webViewController.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webViewController != null) webViewController.onPause();
    }

    @Override
    public void onDispose() {
        super.onDispose();
        // Dispose goes through the controller's destory method after the base class has disposed.
        if (webViewController != null) webViewController.destory();
    }
}
