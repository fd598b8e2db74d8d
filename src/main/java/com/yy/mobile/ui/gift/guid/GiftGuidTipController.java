/*
 * Shows a closable bubble tip beside the gift icon and hides it after three seconds. The inflated
 * root is kept as a BubbleLayout. onViewCreated wires the close button, places the bubble once
 * through onOrientationChanged, and starts a hide timer. onOrientationChanged posts its work to
 * the handler. When that work runs, it reads the gift icon's rectangle from IGiftUICore and the
 * bubble's measured size, then replaces the root's layout params and sets the arrow. show() starts
 * one more hide timer each time it is called.
 */
package com.yy.mobile.ui.gift.guid;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.ui.gift.core.IGiftUICore;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.mobile.ui.widget.bubblelayout.BubbleLayout;
import com.yy.mobile.util.ResolutionUtils;
import com.garvato.core.ICoreManager;
import com.garvato.yylive.R;

/**
 * 送礼引导
 */

public class GiftGuidTipController extends AbstractViewController {

    /**
     * Same object as the inflated root, cast once so the arrow setters can be called on it.
     */
    private BubbleLayout mBubbleLayout;


    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the real layout params are set later by onOrientationChanged
        // once the view is attached.
        return inflater.inflate(R.layout.layout_gift_guid_tip, null);
    }

    @Override
    protected void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The layout's root must be a BubbleLayout, or this cast throws ClassCastException.
        mBubbleLayout = (BubbleLayout)view;
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // Initial placement; it does nothing if the root has no parent yet, because of the guard
        // in onOrientationChanged.
        onOrientationChanged(isLandScape());

        // Auto-hide after 3000 ms; this timer and the one in show() are never cancelled here, so
        // hide() can run more than once.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 3*1000);
    }

    @Override
    protected void onOrientationChanged(final boolean isLandscape) {
        // Without a parent there are no layout params to replace.
        if (mRootView != null && mRootView.getParent() != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Only a RelativeLayout parent is handled; under any other parent the tip
                    // keeps its current position.
                    if (mRootView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        Rect rect = ICoreManager.getCore(IGiftUICore.class).getGiftIconPosition();
                        // New params anchor the bubble to the parent's bottom-right corner, so the
                        // icon's right and bottom values act as offsets from those edges.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        if (isLandscape) {
                            params.rightMargin = DensityUtil.dip2px(getActivity(), 36) + rect.right;
                            // Example at density 1 with measured height 50 and rect.bottom 100: 64
                            // + 100 − (50 − 6) / 2 = 64 + 100 − 22 = 142 px.
                            params.bottomMargin = (int) ResolutionUtils.convertDpToPixel(64f, getActivity()) + rect.bottom - (mBubbleLayout.getMeasuredHeight() - DensityUtil.dip2px(getActivity(), 6)) / 2;
                            mBubbleLayout.setArrowSize(DensityUtil.dip2px(getActivity(), 6), DensityUtil.dip2px(getActivity(), 12));
                            mBubbleLayout.setArrowDirection(1);
                            // Same example: (50 − 6) / 2 − 6 = 16 px.
                            mBubbleLayout.setArrowPosition((mBubbleLayout.getMeasuredHeight() - DensityUtil.dip2px(getActivity(), 6)) / 2 - DensityUtil.dip2px(getActivity(), 6));
                        } else {
                            // In portrait the bottom margin is a fixed 46 dp and ignores the
                            // icon's bottom.
                            params.rightMargin = rect.right;
                            params.bottomMargin = (int) ResolutionUtils.convertDpToPixel(46f, getActivity());
                            mBubbleLayout.setArrowSize(DensityUtil.dip2px(getActivity(), 12), DensityUtil.dip2px(getActivity(), 6));
                            mBubbleLayout.setArrowDirection(3);
                            // Example at density 1 with measured width 200: 200 − 6 − 64 = 130 px.
                            mBubbleLayout.setArrowPosition(mBubbleLayout.getMeasuredWidth() - DensityUtil.dip2px(getActivity(), 6) - DensityUtil.dip2px(getActivity(), 64));
                        }
                        // Setting the params makes the parent lay the tip out again at the new
                        // spot.
                        mRootView.setLayoutParams(params);
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        // Each show starts a fresh 3000 ms timer on top of any still pending.
        super.show();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 3*1000);
    }

}
