/*
 * Empty-list page. Without arguments it shows the parent's default icon and text. Otherwise it
 * shows the given drawable and tip, each falling back to its default when 0 or empty.
 */
package com.yy.mobile.ui.common;

/**
 * 无数据页。
 */
public class NoDataFragment extends StatusPageFragment {

    public static NoDataFragment newInstance() {
        return new NoDataFragment();
    }

    public static NoDataFragment newInstance(int drawable, CharSequence tips) {
        NoDataFragment fragment = new NoDataFragment();
        fragment.setArguments(args(drawable, tips));
        return fragment;
    }
}
