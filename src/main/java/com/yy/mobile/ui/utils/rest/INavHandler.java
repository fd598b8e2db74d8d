package com.yy.mobile.ui.utils.rest;

import android.app.Activity;
import android.net.Uri;

/**
 * 处理导航
 *
 *
 */
public interface INavHandler {

    /**
     * 根据URI导航到指定页面(或进行相应处理).
     *
     * @param context
     * @param uri
     */
    void handleNav(Activity context, Uri uri);

    /**
     * 根据URI导航到指定页面(或进行相应处理).
     *
     * @param context
     * @param uriString
     */
    void handleNavString(Activity context, String uriString);

    /**
     *
     * @param context
     * @param uri
     * @param object 传递的参数
     */
    void handleNav(Activity context, Uri uri, Object object);

    /**
     * @param context
     * @param uriString
     * @param object 传递参数
     */
    void handleNavString(Activity context, String uriString, Object object);

    /**
     * @param context
     * @param uriString
     * @param object 传递参数
     * @param callBack 外部使用功能层处理
     */
    void handleNavString(Activity context, String uriString, Object object, INavHandlerCallBack callBack);

}
