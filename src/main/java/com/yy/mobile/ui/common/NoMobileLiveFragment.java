/*
 * A status page that keeps the parent's default icon and replaces only the default tip with fixed
 * text.
 */
package com.yy.mobile.ui.common;

/**
 * 没有手机直播的页面。
 */
public class NoMobileLiveFragment extends StatusPageFragment {

    public static NoMobileLiveFragment newInstance() {
        return new NoMobileLiveFragment();
    }

    @Override
    protected CharSequence defaultTip() {
        return "暂时没有直播";
    }
}
