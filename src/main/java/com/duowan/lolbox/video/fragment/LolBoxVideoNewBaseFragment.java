/*
 * Base fragment that runs initData at most once per instance, and only after its view is ready and
 * it is visible to the user. onCreate gathers helpers from the host activity and application:
 * preferences, the data cache directory and a VideoUseAgent. onCreateView builds a hidden
 * LoadingView. onActivityCreated sets isViewInit and setUserVisibleHint sets isVisibleToUser. Each
 * of them then calls prepareFetchData, which checks both flags together with isDataInit.
 */
package com.duowan.lolbox.video.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.video.VideoUseAgent;
import com.duowan.lolbox.view.LoadingView;

import java.io.File;

/**
 * 视图已创建且对用户可见时才加载数据
 */
public abstract class LolBoxVideoNewBaseFragment extends BoxBaseFragment {

    protected LolBoxApplication lolBoxApplication;
    protected PreferenceService preferenceService;
    protected File dataCache;
    protected VideoUseAgent mVideoUseAgent;
    protected ProgressDialog progressDialog;
    protected boolean isCancelDialog = false;
    protected boolean isInstallingEngine = false;
    protected Activity mActivity;
    protected LoadingView loadingView;
    public boolean isViewInit = false;
    public boolean isVisibleToUser = false;
    public boolean isDataInit = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an attached activity, and the cast requires its Application to be a
        // LolBoxApplication.
        mActivity = getActivity();
        preferenceService = new PreferenceService(mActivity);
        lolBoxApplication = (LolBoxApplication) mActivity.getApplication();
        dataCache = lolBoxApplication.getDataCache();
        mVideoUseAgent = new VideoUseAgent(mActivity);
    }
    
    /**
     * 初始化loadingView
     */
    public void initLoadingView() {
        loadingView = new LoadingView(mActivity, null);
        loadingView.setVisibility(View.GONE);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // loadingView is built before super.onCreateView runs, and it starts GONE.
        initLoadingView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
		// A pager can deliver this hint before the view exists. The flag is stored so that the
		// later onActivityCreated call can still trigger the load.
		this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInit = true;
        prepareFetchData();
    }
    /**
     * For example, a hint of true arrives first with isViewInit false, so nothing happens;
     * onActivityCreated then sets isViewInit, and initData runs. isDataInit is set before initData
     * runs, so a re-entrant call does not load twice. Later visibility changes never reload unless
     * isDataInit is reset to false.
     */
    public void prepareFetchData() {
        if (isVisibleToUser && isViewInit && !isDataInit) {
            isDataInit = true;
            initData();
        }
    }
}
