/*
 * Shows a one-time bubble over the gift icon. onCreateView returns null once the preference flag
 * is set, so no view is built. Otherwise it builds the bubble, placed from the gift icon's
 * position. onViewCreated then sets the flag straight away and schedules the auto-hide, so the tip
 * counts as shown even if the user never taps it.
 */
package com.yy.mobile.ui.gift;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.ui.gift.core.IGiftUICore;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.ui.widget.bubblelayout.BubbleLayout;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.ICoreManager;

/**
 * The one-time bubble over the gift icon telling that the gift bag has moved into the gift panel
 * (its "背包" tab). Once shown it is remembered, so later rooms make no view; it closes on a tap or
 * after a few seconds.
 */
public class GiftBagMovedTipController extends AbstractViewController {

    /**
     * Preference flag read before building and written once the view exists; while it is true,
     * onCreateView builds nothing.
     */
    static final String PREF_SHOWN = "gift_bag_moved_tip_shown";
    static final long AUTO_HIDE_MS = 4000;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null here means the controller has no view, so onViewCreated's flag write and
        // timer are not reached through this path.
        if (CommonPref.instance().getBoolean(PREF_SHOWN, false)) {
            return null;
        }
        Context context = inflater.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        BubbleLayout bubble = new BubbleLayout(context);
        bubble.setArrowDirection(BubbleLayout.ARROW_BOTTOM);
        TextView text = new TextView(context);
        text.setText("背包移到礼物面板里啦");
        text.setTextColor(0xffffffff);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bubble.addView(text);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        Rect icon = ICoreManager.getCore(IGiftUICore.class).getGiftIconPosition();
        // Without an icon position the bubble keeps 10dp from the right edge, for example 20px at
        // density 2.
        lp.rightMargin = icon != null ? icon.right : (int) (10 * density);
        // The bubble sits 46dp above the icon's bottom value, for example icon bottom 100 at
        // density 2 gives 100 + 92 = 192px; without an icon it is 46dp from the parent's bottom.
        lp.bottomMargin = (icon != null ? icon.bottom : 0) + (int) (46 * density);
        bubble.setLayoutParams(lp);
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        return bubble;
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        CommonPref.instance().putBoolean(PREF_SHOWN, true);
        // Hides after AUTO_HIDE_MS through the controller's handler; a tap may already have hidden
        // it before then.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, AUTO_HIDE_MS);
    }
}
