/*
 * Shows a full-screen number starting at 3 and counts it down with a handler runnable posted one
 * second apart. When the count reaches zero, the number is hidden and the template's countdown
 * behavior is told the countdown has ended. onCreateView starts the first tick and onDestroyView
 * cancels a pending one, so a view destroyed early does not report the end.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.MobileLiveCountdownComponentBehavior;

/**
 * The 3-2-1 shown before the anchor goes live; at its end the live screen puts up its panels.
 */
public class MobileLiveCountdown extends Component {
    private static final int FROM = 3;
    private TextView mNumber;
    /**
     * Seconds still to show. Only the tick runnable decrements it.
     */
    private int mLeft = FROM;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Trace from 3: the first two ticks show 2 and 1. The third tick, three seconds after
            // start, reaches 0 and ends the countdown instead of showing 0.
            mLeft--;
            if (mLeft > 0) {
                mNumber.setText(String.valueOf(mLeft));
                getHandler().postDelayed(this, 1000);
            } else {
                mNumber.setVisibility(View.GONE);
                // With no template or no registered behavior, the number just disappears and no
                // one is told.
                MobileLiveCountdownComponentBehavior behavior = getTemplate() == null ? null
                        : getTemplate().getComponentBehavior(MobileLiveCountdownComponentBehavior.class);
                if (behavior != null) {
                    behavior.onEndCountdown();
                }
            }
        }
    };

    public static MobileLiveCountdown newInstance() {
        return new MobileLiveCountdown();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mNumber = new TextView(inflater.getContext());
        mNumber.setGravity(Gravity.CENTER);
        mNumber.setTextColor(Color.WHITE);
        mNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 96);
        mNumber.setText(String.valueOf(FROM));
        mNumber.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The first tick is delayed one second so that 3 stays on screen for a full second.
        getHandler().postDelayed(mTick, 1000);
        return mNumber;
    }

    @Override
    public void onDestroyView() {
        getHandler().removeCallbacks(mTick);
        super.onDestroyView();
    }
}
