/*
 * Adds a packet-loss tip to the program info fragment. The tip appears when the media core reports
 * that the current user's published stream is losing packets. Each matching report shows the popup
 * below the anchor info view and schedules it to close after three seconds. The popup is created
 * the first time it is needed, reused after that, and shown for at most three reports per fragment
 * instance.
 */
package com.yy.mobile.ui.lianmai.mobilelive.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.yy.mobile.ui.programinfo.ProgramInfoFragment;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.media.IMediaClient;
import com.garvato.yylive.R;

/**
 * 直播间上的主播用户信息和人气值等
 */
public class MobileLiveMultiMicProgramInfoFragment extends ProgramInfoFragment {
    private static final long PUBLISH_LOSS_TIPS_SHOW_TIME_MILLIS = 3000;

    private PopupWindow mPublishLossTips;
    /**
     * Counts the reports that passed the cap check. Once it reaches 3, showPublishLossTips does
     * nothing more.
     */
    private int mPublishLossTipsTimes = 0;

    /**
     * Checks isShowing, so it does nothing if the user already closed the popup by tapping it.
     */
    private Runnable mPublishLossTipsDismissTask = new Runnable() {
        @Override
        public void run() {
            if (mPublishLossTips != null && mPublishLossTips.isShowing()) {
                mPublishLossTips.dismiss();
            }
        }
    };

    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onMobileLivePublishLossNotify(long uid, boolean isPushLossPackage) {
        // Ignores reports about other users and reports whose flag is false.
        if (uid == CoreManager.getAuthCore().getUserId() && isPushLossPackage) {
            showPublishLossTips();
            dismissPublishLossTips(PUBLISH_LOSS_TIPS_SHOW_TIME_MILLIS);
        }
    }

    private void showPublishLossTips() {
        if (mPublishLossTipsTimes < 3) {
            if (mPublishLossTips == null) {
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_mobilie_live_publish_loss_tips, null);
                mPublishLossTips = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mPublishLossTips.setTouchable(true);
                mPublishLossTips.setOutsideTouchable(true);
                mPublishLossTips.setFocusable(true);
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPublishLossTips.dismiss();
                    }
                });
            }
            // The counter still goes up when the popup is already showing. For example, three
            // quick reports use up all three allowed shows while the popup opens only once.
            if (!mPublishLossTips.isShowing()) {
                mPublishLossTips.showAsDropDown(getRootView().findViewById(R.id.rl_noble_grade_anchor_info));
            }
            mPublishLossTipsTimes++;
        }
    }

    private void dismissPublishLossTips(long delay) {
        // Removing the pending task first means a new report restarts the timer instead of
        // stacking timers. A report at 0 ms followed by one at 2000 ms closes the popup at 5000
        // ms.
        getHandler().removeCallbacks(mPublishLossTipsDismissTask);
        getHandler().postDelayed(mPublishLossTipsDismissTask, delay);
    }
}
