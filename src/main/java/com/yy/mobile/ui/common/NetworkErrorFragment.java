/*
 * A status page that defaults to the error icon and the network-unavailable string. newInstance
 * sets no arguments, so onCreateView falls back to both defaults.
 */
package com.yy.mobile.ui.common;

import com.garvato.yylive.R;

/**
 * 网络不可用的页面，点击重新加载。
 */
public class NetworkErrorFragment extends StatusPageFragment {

    public static NetworkErrorFragment newInstance() {
        return new NetworkErrorFragment();
    }

    @Override
    protected int defaultDrawable() {
        return R.drawable.icon_error;
    }

    @Override
    protected CharSequence defaultTip() {
        return getString(R.string.str_network_not_capable);
    }
}
