/*
 * Abstract bridge that returns a support Fragment for the given FragmentActivity.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * 获得当前用户信息API
 */
public abstract class UserInfoApi extends BaseApi {
    public abstract Fragment getFragment(FragmentActivity activity);
}
