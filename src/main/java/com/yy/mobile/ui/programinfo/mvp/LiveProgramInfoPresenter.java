/*
 * Presenter for the program info area that hides the view's root view on create and drops both
 * references on destroy. Its profileAnchor reports a channel statistic event through the statistic
 * core, using the logged-in user's id taken from the auth core.
 */
package com.yy.mobile.ui.programinfo.mvp;

import android.view.View;

import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.garvato.core.CoreFactory;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

public class LiveProgramInfoPresenter implements IProgramInfoPresenter {
    private View mRootView;
    private IProgramInfoView<Component> mProgramInfoView;

    /**
     * The root view is read once here, so the view must be non-null and already able to return its
     * root view when the presenter is built. The raw IProgramInfoView is taken as one hosted by
     * Component.
     */
    public LiveProgramInfoPresenter(IProgramInfoView pPlayerFragmentView) {
        mProgramInfoView = pPlayerFragmentView;
        mRootView = mProgramInfoView.getRootView();
    }

    @Override
    public void onCreate() {
        // Null when getRootView gave null or when onDestroy has already run.
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // profileAnchor still works after this, since it reaches its cores through CoreFactory
        // rather than these fields.
        mProgramInfoView = null;
        mRootView = null;
    }

    @Override
    public void loadAnchorNicknameFace(long sid) {

    }

    @Override
    public void loadAuthvInfo(long sid) {

    }

    @Override
    public void getOnlineCount() {

    }

    @Override
    public void loadFollowState(long uid) {

    }

    @Override
    public void profileAnchor(long uid) {
        // The event is keyed by the logged-in user's id from IAuthCore, not by the uid passed in.
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(
                CoreFactory.getCore(IAuthCore.class).getUserId(), "51001", "0002");
    }

    @Override
    public void clickAnchorInfo(long currentUid) {
    }

}
