/*
 * Loading-page fragment whose view comes from the common loading fragment's loadingView, given the
 * drawable and text resource ids stored in the arguments.
 */
package com.yy.mobile.ui.webviewutil.statusfragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The plain web view's loading page (a platform fragment): a spinner and the text, if any.
 */
public class LoadingFragment extends Fragment {

    public static LoadingFragment newInstance(int drawable, int text) {
        LoadingFragment fragment = new LoadingFragment();
        Bundle args = new Bundle();
        // Arguments are kept when the platform recreates the fragment, so the view can be rebuilt
        // from them.
        args.putInt("DRAWABLE_PARAM", drawable);
        args.putInt("TEXT_PARAM", text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return com.yy.mobile.ui.common.LoadingFragment.loadingView(inflater.getContext(), getArguments());
    }
}
