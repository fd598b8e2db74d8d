/*
 * A status page whose default tip is fixed text rather than a string resource.
 */
package com.yy.mobile.ui.common;

/**
 * 没有手机直播回放的页面。
 */
public class MobileLiveNoDataFragment extends StatusPageFragment {

    @Override
    protected CharSequence defaultTip() {
        return "暂时没有直播回放";
    }
}
