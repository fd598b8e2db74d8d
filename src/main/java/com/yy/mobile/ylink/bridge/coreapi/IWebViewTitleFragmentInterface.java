package com.yy.mobile.ylink.bridge.coreapi;

import android.view.View;

/**
 * The title bar of a web view fragment that has one.
 */
public interface IWebViewTitleFragmentInterface {

    void setTitleText(String title);

    void setBackBtnEnableState(boolean enable);

    void setBackListener(View.OnClickListener listener);
}
