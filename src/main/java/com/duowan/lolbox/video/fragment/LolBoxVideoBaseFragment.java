/*
 * Abstract base fragment whose onCreate gathers shared helpers for subclasses: the host activity,
 * a PreferenceService, the application and its data cache, a VideoUseAgent and a hidden
 * LoadingView. These fields are null until onCreate has run, because they depend on getActivity
 * there.
 */
package com.duowan.lolbox.video.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.video.VideoUseAgent;
import com.duowan.lolbox.view.LoadingView;

import java.io.File;

public abstract class LolBoxVideoBaseFragment extends Fragment{
	/**
	 * Neither this flag, isInstallingEngine nor progressDialog is set or read in this class beyond
	 * its default.
	 */
	protected boolean isCancelDialog = false;
	protected boolean isInstallingEngine = false;
	protected ProgressDialog progressDialog;
	protected Activity mActivity;
	protected PreferenceService preferenceService;
	protected LolBoxApplication lolBoxApplication;
	protected File dataCache;
	protected LoadingView loadingView;
	protected VideoUseAgent mVideoUseAgent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		preferenceService = new PreferenceService(mActivity);
		lolBoxApplication = (LolBoxApplication) mActivity.getApplication();
		dataCache = lolBoxApplication.getDataCache();
		mVideoUseAgent = new VideoUseAgent(mActivity);
		// Created hidden and not attached to any view here.
		loadingView = new LoadingView(mActivity, null);
		loadingView.setVisibility(View.GONE);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Adds nothing to Fragment's default view creation.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
}
