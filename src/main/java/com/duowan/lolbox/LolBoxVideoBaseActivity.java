/*
 * Base activity for video screens that, in onCreate, fills its protected fields: a
 * PreferenceService for this context, the application object and its data cache, a hidden
 * LoadingView and a VideoUseAgent. Subclasses can use these only after calling super.onCreate.
 */
package com.duowan.lolbox;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.video.VideoUseAgent;
import com.duowan.lolbox.view.LoadingView;

import java.io.File;

/**
 * 视频播放，下载等相关组件包装管理作为基类
 */
public class LolBoxVideoBaseActivity extends Activity {

    protected ProgressDialog progressDialog;
    protected LoadingView loadingView;
    protected VideoUseAgent mVideoUseAgent;
    protected PreferenceService preferenceService;
    protected LolBoxApplication lolBoxApplication;
    protected File dataCache;
    protected boolean isCancelDialog = false;
    protected boolean isInstallingEngine = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceService = new PreferenceService(this);
        // The cast requires the application class to be LolBoxApplication; any other class throws
        // ClassCastException here.
        lolBoxApplication = (LolBoxApplication) getApplication();
        dataCache = lolBoxApplication.getDataCache();
        if (loadingView == null) {
            loadingView = new LoadingView(this, null);
            loadingView.setVisibility(View.GONE);
        }
        mVideoUseAgent = new VideoUseAgent(this);
    }



}
