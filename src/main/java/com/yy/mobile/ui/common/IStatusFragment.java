/*
 * Lets a status page take the click listener it calls when tapped.
 */
package com.yy.mobile.ui.common;

import android.view.View;

/**
 * 状态页（加载中、无数据、网络错误……）：点击时回调设置的监听。
 */
public interface IStatusFragment {
    void setListener(View.OnClickListener listener);
}
