package com.yy.mobile.ui.widget.comble;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.ui.gift.IGiftUIListener;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.webview.IWebViewClient;

/**
 * The combo button of an activity's gifts: shown while the activity page offers the combo bar; a
 * tap sends the last gift again (the small combo).
 */
public class LinkGiftCombleController {
    private TextView mButton;

    /** Puts the (hidden) button at the parent's right bottom and returns it. */
    public View init(Activity activity, ViewGroup parent) {
        mButton = new TextView(activity);
        mButton.setText("连击");
        mButton.setTextColor(Color.WHITE);
        mButton.setGravity(Gravity.CENTER);
        int size = (int) (56 * activity.getResources().getDisplayMetrics().density);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xffff6600);
        mButton.setBackground(circle);
        mButton.setVisibility(View.GONE);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ICoreManagerBase.notifyClients(IGiftUIListener.class, "onClickSmallCombo");
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.rightMargin = size / 4;
        lp.bottomMargin = size * 2;
        if (parent != null) {
            parent.addView(mButton, lp);
        }
        ICoreManagerBase.addClient(this);
        return mButton;
    }

    @CoreEvent(coreClientClass = IWebViewClient.class)
    public void showCombo() {
        if (mButton != null) {
            mButton.setVisibility(View.VISIBLE);
        }
    }

    @CoreEvent(coreClientClass = IWebViewClient.class)
    public void closeCombo() {
        hide();
    }

    public void hide() {
        if (mButton != null) {
            mButton.setVisibility(View.GONE);
        }
    }

    /** The button stays where it is in either orientation; the parent moves with the screen. */
    public void onOrientationChanges(boolean isLandscape) {
    }

    public void onDispose() {
        ICoreManagerBase.removeClient(this);
        if (mButton != null && mButton.getParent() instanceof ViewGroup) {
            ((ViewGroup) mButton.getParent()).removeView(mButton);
        }
        mButton = null;
    }
}
