package com.yy.mobile.ui.widget;

import com.yy.mobile.ylink.bridge.coreapi.IWebViewTitleFragmentInterface;

/**
 * The title bar over a web page, driven by the page (its title, its back button).
 */
public class WebviewCommonTitleFragment extends CommonTitleFragment implements IWebViewTitleFragmentInterface {

    public static WebviewCommonTitleFragment getInstance() {
        return new WebviewCommonTitleFragment();
    }
}
