/*
 * FragmentActivity base with the same destroyed-state tracking and public init hooks. It also
 * forces every overridePendingTransition call to use the animation pair stored by setInAndOutAnim.
 * That pair defaults to the platform slide-in-left and slide-out-right animations.
 */
package com.duowan.lolbox;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public abstract class BoxBaseFragmentActivity extends FragmentActivity {

	private boolean isActivityDestroyed;
	
	private int inAnim = android.R.anim.slide_in_left;
	private int outAnim = android.R.anim.slide_out_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isActivityDestroyed = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActivityDestroyed = true;
	}

	/**
	 * 初始化界面view
	 */
	public abstract void initView();

	/**
	 * 初始化数据
	 */
	public abstract void initData();

	/**
	 * 初始化事件监听器
	 */
	public abstract void initListener();
	
	/**
	 * Only affects overridePendingTransition calls made after it, since the stored pair is read at
	 * call time.
	 */
	public void setInAndOutAnim(int start, int end) {
		this.inAnim = start;
		this.outAnim = end;
	}
	
	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		// The enterAnim and exitAnim arguments are ignored; the stored pair always takes their
		// place.
		super.overridePendingTransition(inAnim, outAnim);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}
	
	/**
	 * 判断activity是否已销毁
	 */
	public boolean isActivityDestroyed() {
		return isFinishing() || isActivityDestroyed;
	}
}
