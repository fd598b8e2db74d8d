/*
 * Abstract FragmentActivity base that records whether the activity has been destroyed and declares
 * initView, initData and initListener hooks. Subclasses call these hooks themselves;
 * BoxCommonSettingActivity calls them in that order from onCreate. It also holds an optional
 * LoadingView and a generic findView helper that casts to the caller's view type.
 */
package com.duowan.lolbox;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.duowan.lolbox.view.LoadingView;

/**
 * 
 * 对fragmentactivity的封装。
 *
 */
public abstract class BoxBaseActivity extends FragmentActivity {

	protected LoadingView loadingView;
	/**
	 * Reset to false in onCreate and set to true after super.onDestroy; isActivityDestroyed reads
	 * it.
	 */
	protected boolean hasActivityDestroy = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasActivityDestroy = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hasActivityDestroy = true;
	}

	/**
	 * 初始化界面view
	 */
	protected abstract void initView();

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	/**
	 * 初始化事件监听器
	 */
	protected abstract void initListener();

	public LoadingView getLoadingView() {
		return loadingView;
	}

	public void setLoadingView(LoadingView loadingView) {
		this.loadingView = loadingView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		// The cast is unchecked, so asking for the wrong view type fails with ClassCastException
		// where the result is assigned.
		return (T) findViewById(id);
	}

	/**
	 * 判断activity是否已销毁
	 */
	public boolean isActivityDestroyed() {
		// True as soon as finishing has begun, even before onDestroy, so late callbacks can skip
		// UI work.
		return isFinishing() || hasActivityDestroy;
	}
}
