package com.yy.mobile.ui.common;

import com.yy.mobile.util.javascript.apiModule.IApiModule;

/**
 * Bridge for web pages that control the hosting page's title bar; jsonData is the raw argument
 * string passed from JavaScript.
 */
public interface IJsSupportWebApi {

    /**
     * 设置带背景的标题
     * @param jsonData
     * @param jsCallback
     */
    public void setTitleWithBackground(String jsonData, final IApiModule.IJSCallback jsCallback);

    /**
     * 设置导航栏属性
     * @param jsonData
     * @param jsCallback
     */
    public void setNavigationBar(final String jsonData, final IApiModule.IJSCallback jsCallback);

    /**
     * 设置导航栏Title
     * @param titleStr
     */
    public void setNavigationBarTitle(String titleStr);

    /**
     * 显示Back按钮
     */
    public void showBackBtn();

    /**
     * 隐藏Back按钮
     */
    public void hideBackBtn();

    /**
     * 隐藏右侧更多菜单，只针对nobel的点击标记
     */
    public void hideNobleRightButtonMore();

    /**
     * 显示右侧更多菜单，只针对nobel的点击标记
     */
    public void showNobleRightButtonMore();

    /**
     * 是否展示快捷付款界面，return DataObject<String>
     * @param jsCallback
     */
    public void onShortCutPayDialog(final String json, final IApiModule.IJSCallback jsCallback);

}
