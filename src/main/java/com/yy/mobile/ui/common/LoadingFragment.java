/*
 * Builds a loading page in code, with no layout file: a centred vertical column holding a spinner
 * and, when a text id is given, a line of text under it. The factory methods store the drawable,
 * text and background values in the fragment's arguments. onCreateView reads them back through
 * loadingView, which is public and static so other code can build the same column from a Bundle of
 * its own.
 */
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
        // The key names must match the ones loadingView and onCreateView read back.
        bundle.putInt("BACKGROUND_PARAM", background);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = loadingView(inflater.getContext(), getArguments());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle arg = getArguments();
        // The background is used as a colour value, not a resource id; with no arguments it is 0.
        layout.setBackgroundColor(arg == null ? 0 : arg.getInt("BACKGROUND_PARAM"));
        return layout;
    }

    /** The spinner (its drawable "DRAWABLE_PARAM", if any) over the text "TEXT_PARAM" (if any). */
    public static LinearLayout loadingView(android.content.Context context, Bundle arg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Clickable, so taps land on the loading page instead of passing through to views beneath
        // it.
        layout.setClickable(true);
        int drawable = arg == null ? 0 : arg.getInt("DRAWABLE_PARAM");
        int text = arg == null ? 0 : arg.getInt("TEXT_PARAM");
        ProgressBar progress = new ProgressBar(context);
        // Only positive ids are used. 0, which is also what an absent key gives, keeps the
        // platform's own spinner drawable.
        if (drawable > 0) {
            progress.setIndeterminateDrawable(context.getResources().getDrawable(drawable));
        }
        layout.addView(progress);
        // With text 0 no TextView is added, so only the spinner shows.
        if (text > 0) {
            TextView tip = new TextView(context);
            tip.setText(text);
            layout.addView(tip);
        }
        return layout;
    }
}
