package com.yy.mobile.ui.common;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的页面：转圈和文字（text为0时只转圈）。
 */
public class LoadingFragment extends AbsStatusFragment {

    public static LoadingFragment newInstance(int drawable, int text) {
        return newInstance(drawable, text, 0);
    }

    /**
     * @param background 背景色，0为透明
     */
    public static LoadingFragment newInstance(int drawable, int text, int background) {
        LoadingFragment fragment = new LoadingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("DRAWABLE_PARAM", drawable);
        bundle.putInt("TEXT_PARAM", text);
        bundle.putInt("BACKGROUND_PARAM", background);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setClickable(true);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle arg = getArguments();
        int drawable = arg == null ? 0 : arg.getInt("DRAWABLE_PARAM");
        int text = arg == null ? 0 : arg.getInt("TEXT_PARAM");
        int background = arg == null ? 0 : arg.getInt("BACKGROUND_PARAM");
        layout.setBackgroundColor(background);
        ProgressBar progress = new ProgressBar(inflater.getContext());
        if (drawable > 0) {
            progress.setIndeterminateDrawable(getResources().getDrawable(drawable));
        }
        layout.addView(progress);
        if (text > 0) {
            TextView tip = new TextView(inflater.getContext());
            tip.setText(text);
            layout.addView(tip);
        }
        return layout;
    }
}
