package com.yy.mobile.ui.utils.rest;

import android.app.Activity;

/**
 *
 *   INavHandler的callBack
 *
 *
 */
public interface INavHandlerCallBack {

    /**
     * handleNavString的callBack
     * @param context 上下文
     * @param uriString 传递的uri
     * @param object 传递的参数
     */
    public void onCallback(final Activity context, String uriString, Object object);
}
