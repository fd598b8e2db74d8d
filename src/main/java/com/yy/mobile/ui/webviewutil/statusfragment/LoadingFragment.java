package com.yy.mobile.ui.webviewutil.statusfragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The plain web view's loading page (a platform fragment): a spinner and the text, if any.
 */
public class LoadingFragment extends Fragment {

    public static LoadingFragment newInstance(int drawable, int text) {
        LoadingFragment fragment = new LoadingFragment();
        Bundle args = new Bundle();
        args.putInt("DRAWABLE_PARAM", drawable);
        args.putInt("TEXT_PARAM", text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setClickable(true);
        ProgressBar progress = new ProgressBar(inflater.getContext());
        int drawable = getArguments() == null ? 0 : getArguments().getInt("DRAWABLE_PARAM");
        if (drawable > 0) {
            progress.setIndeterminateDrawable(getResources().getDrawable(drawable));
        }
        layout.addView(progress);
        int text = getArguments() == null ? 0 : getArguments().getInt("TEXT_PARAM");
        if (text > 0) {
            TextView tip = new TextView(inflater.getContext());
            tip.setText(text);
            layout.addView(tip);
        }
        return layout;
    }
}
