/*
 * A reload page whose text is a string resource id, stored under TEXT_PARAM next to the parent's
 * arguments.
 */
package com.yy.mobile.ui.common;

import com.garvato.yylive.R;

/**
 * 加载失败、点击重新加载的页面。
 */
public class ReloadFragment extends StatusPageFragment {

    public static ReloadFragment newInstance(int drawable, int text) {
        ReloadFragment fragment = new ReloadFragment();
        // The tip is left null so onCreateView falls back to defaultTip, which then reads
        // TEXT_PARAM.
        fragment.setArguments(args(drawable, null));
        fragment.getArguments().putInt("TEXT_PARAM", text);
        return fragment;
    }

    @Override
    protected int defaultDrawable() {
        return R.drawable.icon_error;
    }

    @Override
    protected CharSequence defaultTip() {
        int text = getArguments() == null ? 0 : getArguments().getInt("TEXT_PARAM", 0);
        // A text of 0 or below, or no arguments at all, selects the click-to-reload string.
        return getString(text > 0 ? text : R.string.click_screen_reload);
    }
}
