package com.yy.mobile.ui.utils;

import android.view.View;

/**
 * 可显示与隐藏的视图接口
 */
public interface IView {

	/**
	 * 获取要显示的view
	 */
	public View getView();
	
	/**
	 * 显示
	 */
	public void show();
	
	/**
	 * 隐藏
	 */
	public void hide();

}
