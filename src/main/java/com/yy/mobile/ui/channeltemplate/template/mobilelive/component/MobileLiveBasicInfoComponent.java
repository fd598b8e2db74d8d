/*
 * Builds a vertical stack of three white text views: the cached login user's nickname, a fans
 * count and a running timer. The fans count shows the last stored value at once, and an
 * asynchronous query refreshes it when the answer arrives in onQueryFansNum. A runnable on the
 * component's handler re-posts itself every second to redraw the time elapsed since mStartTime,
 * and onDestroyView removes it.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.MobileLiveBasicInfoComponentBehavior;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.user.UserInfo;

import java.util.Locale;

/**
 * The anchor's info at the top of the live screen: nickname, fans and how long the live has run.
 */
public class MobileLiveBasicInfoComponent extends Component implements MobileLiveBasicInfoComponentBehavior {
    private TextView mNick;
    private TextView mFans;
    private TextView mTime;
    private int mFansNumber;
    /**
     * Timing base on the monotonic clock, so wall-clock changes do not move the timer. It is set
     * when the component is constructed and reset by restartRecordTime.
     */
    private long mStartTime = SystemClock.elapsedRealtime();

    private final Runnable mClock = new Runnable() {
        @Override
        public void run() {
            // Example: 3725 seconds elapsed shows 01:02:05. Hours are not wrapped, so after 99
            // hours the first field just grows wider.
            long seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000;
            mTime.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            // Re-posting keeps the tick going until onDestroyView removes the callback. Without
            // that removal it would keep writing to mTime after the view is gone.
            getHandler().postDelayed(this, 1000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        mNick = text(layout);
        mFans = text(layout);
        mTime = text(layout);
        UserInfo me = ICoreManagerBase.getUserCore().getCacheLoginUserInfo();
        mNick.setText(me == null ? "" : me.nickName);
        // Shows the stored count at once (0 before any reply) until the query answer replaces it.
        mFans.setText("粉丝 " + mFansNumber);
        ICoreManagerBase.getCore(IProfileCore.class).queryFansNum(ICoreManagerBase.getAuthCore().getUserId());
        getHandler().post(mClock);
        return layout;
    }

    private TextView text(LinearLayout layout) {
        TextView view = new TextView(layout.getContext());
        view.setTextColor(Color.WHITE);
        layout.addView(view);
        return view;
    }

    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onQueryFansNum(int result, long uid, int num) {
        // Accepts only a successful result (0), a non-negative count and the logged-in user's uid.
        // Replies for any other uid are ignored.
        if (result == 0 && num >= 0 && uid == ICoreManagerBase.getAuthCore().getUserId()) {
            mFansNumber = num;
            // A reply may arrive before the view exists. The number is still stored, for
            // getFansNumber and for the next onCreateView.
            if (mFans != null) {
                mFans.setText("粉丝 " + num);
            }
        }
    }

    @Override
    public void restartRecordTime() {
        // Only the base moves. The next tick, within a second, shows the time counted from now.
        mStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public int getFansNumber() {
        return mFansNumber;
    }

    @Override
    public void onDestroyView() {
        getHandler().removeCallbacks(mClock);
        super.onDestroyView();
    }
}
