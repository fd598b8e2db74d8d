/*
 * Shows a bubble-shaped tip near the bottom left of its parent, with a close button that dismisses
 * it. The inflated root is the BubbleLayout itself. onOrientationChanged gives it new
 * RelativeLayout params and sets the bubble's arrow, with different offsets and arrow values for
 * portrait and landscape. onViewCreated applies this once for the current orientation.
 */
package com.yy.mobile.ui.likelamp.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.ui.widget.bubblelayout.BubbleLayout;
import com.yy.mobile.util.ResolutionUtils;
import com.garvato.yylive.R;

public class LikeLampUpdateTipController extends AbstractViewController {
    private BubbleLayout mBubbleLayout;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_like_lamp_try_tip, null);
    }

    @Override
    protected void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The layout's root must be a BubbleLayout or this cast throws; the arrow settings below
        // depend on it.
        mBubbleLayout = (BubbleLayout) view;
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        onOrientationChanged(isLandScape());
    }

    @Override
    protected void onOrientationChanged(boolean isLandscape) {
        // Runs only after the view is attached. Fresh params are built on every call, so no rule
        // or margin from an earlier orientation carries over.
        if (mRootView != null) {
            if (mRootView.getParent() == null) {
                return;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Portrait: 46 dp above the bottom and 13 dp from the left, arrow sizes of 12 and 6
            // dp, and an arrow position of 8 dp.
            if (!isLandscape) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = (int) ResolutionUtils.convertDpToPixel(46, getActivity());
                params.leftMargin = (int) ResolutionUtils.convertDpToPixel(13, getActivity());
                mBubbleLayout.setArrowSize(ResolutionUtils.convertDpToPixel(12, getActivity()), ResolutionUtils.convertDpToPixel(6, getActivity()));
                mBubbleLayout.setArrowDirection(3);
                mBubbleLayout.setArrowPosition((int) ResolutionUtils.convertDpToPixel(8, getActivity()));
            } else {
                // Landscape: 143 dp above the bottom and 45 dp from the left, arrow sizes of 6 and
                // 15 dp, and an arrow position of 12 dp.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = (int) ResolutionUtils.convertDpToPixel(143, getActivity());
                params.leftMargin = (int) ResolutionUtils.convertDpToPixel(45, getActivity());
                mBubbleLayout.setArrowSize(ResolutionUtils.convertDpToPixel(6, getActivity()), ResolutionUtils.convertDpToPixel(15, getActivity()));
                mBubbleLayout.setArrowDirection(0);
                mBubbleLayout.setArrowPosition((int) ResolutionUtils.convertDpToPixel(12, getActivity()));
            }
            mRootView.setLayoutParams(params);
        }
    }
}
