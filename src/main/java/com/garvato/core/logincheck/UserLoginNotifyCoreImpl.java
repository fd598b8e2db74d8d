/*
 * Reports the logged-in user's uid to the server once the service connection becomes ready, and
 * again each day at about 1 a.m. local time. onSvcConnectChange sets isState on STATE_READY and
 * calls requestUid. requestUid starts the timer only if isState is set and the user is logged in.
 * requestTimeRunnable replaces any pending runnable and posts a new one at once on a main-thread
 * Handler. Each run schedules the next one with getTime before sending.
 */
package com.garvato.core.logincheck;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;

public class UserLoginNotifyCoreImpl extends AbstractBaseCore implements IUserLoginNotifyCore {
    private Runnable mTimeRunnable;
    /**
     * Set to true when the connection reports ready; nothing here sets it back to false.
     */
    private boolean isState = false;
    private Handler mHandler;

    public UserLoginNotifyCoreImpl() {
        CoreManager.addClient(this);
        UserLoginNotifyProtocol.registerProtocols();
        // Bound to the main looper, so the runnable and each send run on the main thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void reqUpdateCurrentUid(Context context) {
        // The uid is read at send time, so each daily report carries whoever is logged in at that
        // moment.
        long currentUid = CoreManager.getAuthCore().getUserId();
        MLog.debug(this,"zs---reqUpdateCurrentUid-- " + currentUid);
        UserLoginNotifyProtocol.PUserLoginNotify pUserLoginNotfy = new UserLoginNotifyProtocol.PUserLoginNotify();
        Uint32 uid = new Uint32(currentUid);
        pUserLoginNotfy.uid = uid;
        sendEntRequest(pUserLoginNotfy);
    }

    @Override
    public void requestUid() {
        MLog.debug(this,"zs---requestUid-- " + CoreManager.getAuthCore().isLogined() + "isState " + isState);
        // Both conditions must hold. A ready connection while logged out starts nothing, and
        // logging in later does not start the timer unless requestUid is called again.
        if (isState && CoreManager.getAuthCore().isLogined()) {
            requestTimeRunnable();
        }
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onSvcConnectChange(IEntClient.SvcConnectState state){
        MLog.debug(this,"zs---onSvcConnectChange-- " + state);
        if(state == IEntClient.SvcConnectState.STATE_READY){
            isState = true;
            requestUid();
        }
    }

    public void requestTimeRunnable() {
        // Removing the pending callback keeps repeated calls, such as after reconnects, from
        // running several daily chains at once.
        if (mTimeRunnable != null) {
            if (mHandler != null) {
                mHandler.removeCallbacks(mTimeRunnable);
            }
            mTimeRunnable = null;
        }
        if (mTimeRunnable == null) {
            mTimeRunnable = new Runnable() {
                @Override
                public void run() {
                    // The next run is scheduled before sending, so the chain continues; it reposts
                    // whatever the field holds at run time.
                    mHandler.postDelayed(mTimeRunnable, getTime());
                    reqUpdateCurrentUid(getContext());
                }
            };
        }
        if (mHandler != null && mTimeRunnable != null) {
            mHandler.post(mTimeRunnable);
        }
    }

    /**
     * Worked example of the delay: at 13:30:15 it is 25h − 13h − 30m − 15s = 11h29m45s, which
     * lands on 1:00:00 the next day. At 00:30:00 it gives 24h30m, so today's 1 a.m. is skipped.
     * Milliseconds are ignored, so the run can land up to a second after 1:00.
     */
    public long getTime() {
        long currentTimeMillis = System.currentTimeMillis();
        int hourOf24HClock = TimeUtils.getHourOf24HClock(currentTimeMillis);
        int minute = TimeUtils.getMinute(currentTimeMillis);
        int second = TimeUtils.getSecond(currentTimeMillis);
        // delay until 1 a.m. of the next day
        long delayMillis = TimeUtils.HOURS.toMillis(24 + 1) - TimeUtils.HOURS.toMillis(hourOf24HClock)
                - TimeUtils.MINUTES.toMillis(minute) - TimeUtils.SECONDS.toMillis(second);
        MLog.debug(this,"zs------getTime()" + delayMillis);
        return delayMillis;
    }
}
