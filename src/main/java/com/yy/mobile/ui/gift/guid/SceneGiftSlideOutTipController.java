/*
 * Shows a closable bubble tip near the gift icon and hides it after three seconds. onViewCreated
 * keeps the inflated root as a BubbleLayout, wires the close button, does a first placement and
 * starts a hide timer. Placement runs in a runnable posted to the handler. It uses the gift icon's
 * rectangle from IGiftUICore and the bubble's measured size to set margins from the parent's
 * bottom-right corner, plus the arrow's size, direction and offset. Each call to show() adds
 * another three-second hide timer.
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
 * 场景礼物退出提示
 */

public class SceneGiftSlideOutTipController extends AbstractViewController {

    /**
     * Same object as the root view, kept typed so the arrow setters can be called.
     */
    private BubbleLayout mBubbleLayout;


    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; its real params come from onOrientationChanged.
        return inflater.inflate(R.layout.layout_scene_gift_exit_tip, null);
    }

    @Override
    protected void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The layout's root must be a BubbleLayout, or the cast throws.
        mBubbleLayout = (BubbleLayout)view;
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // First placement; it is skipped while the root has no parent.
        onOrientationChanged(isLandScape());

        // Hides after 3000 ms; nothing here cancels this when the tip closes early.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 3*1000);
    }

    @Override
    protected void onOrientationChanged(final boolean isLandscape) {
        // The params can only be swapped once the view is attached.
        if (mRootView != null && mRootView.getParent() != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Only a RelativeLayout parent gets repositioned; other parents leave the tip
                    // as it is.
                    if (mRootView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        Rect rect = ICoreManager.getCore(IGiftUICore.class).getGiftIconPosition();
                        // The new params are anchored bottom-right, so the icon's right and bottom
                        // become distances from those parent edges.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        if (isLandscape) {
                            params.rightMargin = DensityUtil.dip2px(getActivity(), 36) + rect.right;
                            // Example at density 1 with measured height 50 and rect.bottom 100: 18
                            // + 100 − (50 − 6) / 2 = 96 px.
                            params.bottomMargin = (int) ResolutionUtils.convertDpToPixel(18f, getActivity()) + rect.bottom - (mBubbleLayout.getMeasuredHeight() - DensityUtil.dip2px(getActivity(), 6)) / 2;
                            mBubbleLayout.setArrowSize(DensityUtil.dip2px(getActivity(), 6), DensityUtil.dip2px(getActivity(), 12));
                            mBubbleLayout.setArrowDirection(1);
                            // Same example: (50 − 6) / 2 − 6 = 16 px from the bubble's start edge.
                            mBubbleLayout.setArrowPosition((mBubbleLayout.getMeasuredHeight() - DensityUtil.dip2px(getActivity(), 6)) / 2 - DensityUtil.dip2px(getActivity(), 6));
                        } else {
                            // Portrait uses the icon's right offset directly and a fixed 46 dp
                            // bottom margin.
                            params.rightMargin = rect.right;
                            params.bottomMargin = (int) ResolutionUtils.convertDpToPixel(46f, getActivity());
                            mBubbleLayout.setArrowSize(DensityUtil.dip2px(getActivity(), 12), DensityUtil.dip2px(getActivity(), 6));
                            mBubbleLayout.setArrowDirection(3);
                            // Example at density 1 with measured width 200: 200 − 24 = 176 px.
                            mBubbleLayout.setArrowPosition(mBubbleLayout.getMeasuredWidth() - DensityUtil.dip2px(getActivity(), 24));
                        }
                        // Setting the params makes the parent lay the tip out again.
                        mRootView.setLayoutParams(params);
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        // Each call adds another 3000 ms hide timer; earlier ones stay pending.
        super.show();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 3*1000);
    }

}
