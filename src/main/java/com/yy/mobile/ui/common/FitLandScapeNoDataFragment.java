/*
 * Builds the same no-data view as NoDataFragment and, only when the activity is in landscape,
 * resizes the no_data_icon view to a 100dp square. The dp size is converted to pixels with the
 * current display density.
 */
package com.yy.mobile.ui.common;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garvato.yylive.R;

/**
 * 自适应横竖屏的NODATA
 */
public class FitLandScapeNoDataFragment extends NoDataFragment {
    /**
     * Stores the tip and drawable under the literal keys TIP_PARAM and DRAWABLE_PARAM. The return
     * type is the parent class, so callers handle it like any no-data fragment.
     */
    public static NoDataFragment newInstance(int drawable, CharSequence tips) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("TIP_PARAM",tips);
        bundle.putInt("DRAWABLE_PARAM",drawable);
        FitLandScapeNoDataFragment fragment = new FitLandScapeNoDataFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View noDataView=super.onCreateView(inflater,container,savedInstanceState);
        // Any failure here, such as a missing icon view or layout params that are not
        // RelativeLayout params, is caught, and the parent's view is returned with the icon at its
        // original size.
        try {
            int orientation=getActivity().getResources().getConfiguration().orientation;
            if(orientation== Configuration.ORIENTATION_LANDSCAPE){
                View nodataIcon=noDataView.findViewById(R.id.no_data_icon);
                RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)nodataIcon.getLayoutParams();
                int size=dpToPx(100);
                layoutParams.width=size;
                layoutParams.height=size;
                nodataIcon.setLayoutParams(layoutParams);
            }
        } catch (Throwable throwable) {
            //catch异常就不用set大小了，不影响处理
        }
        return noDataView;
    }

    protected int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 100dp at
        // density 2.625 gives 262.5, plus 0.5 is 263.0, which casts to 263.
        int px = (int) (dp * displayMetrics.density + 0.5f);
        return px;
    }

}
