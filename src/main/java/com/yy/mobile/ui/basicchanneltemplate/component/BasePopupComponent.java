package com.yy.mobile.ui.basicchanneltemplate.component;

import com.yy.mobile.ui.FragmentDataStatus;

/**
 * 弹出组件，带数据状态页（加载中、重新加载、无数据……，显示在自己的R.id.status_layout里）。
 */
public class BasePopupComponent extends PopupComponent implements FragmentDataStatus {
}
