/*
 * Reports the network state to the native layer as a PushReqNetworkChanged request. It sends when
 * the state's ordinal differs from the previous run, or on the 60th run since the last report.
 */
package com.yy.pushsvc.timertask;

import com.yy.pushsvc.PushService;
import com.yy.pushsvc.msg.PushReqNetworkChanged;
import com.yy.pushsvc.util.NetUtil;

/**
 * 发送info2native定时任务
 *
 */
public class PushSendInfoToNativeTimerTask extends PushTimerTask {
    public static final long INTERVAL = 60000L; // 1min

    /**
     * -1 matches no ordinal, so the first run always sends.
     */
    private int mLastNetState = -1;
    private int mCheckNetCount = 0;

    public PushSendInfoToNativeTimerTask(long timelag, boolean repeat) {
        super(timelag, repeat);

    }

    @Override
    public void run(PushService svc) {
        int mCurrentNetState = NetUtil.getNetworkState(svc.getApplicationContext()).ordinal();
        mCheckNetCount++;

        // For example, with the state unchanged, runs 1 to 59 send nothing and the 60th sends and
        // resets the count to 0. A change at run 10 sends then and restarts the count.
        if (mCurrentNetState != mLastNetState || mCheckNetCount == 60) { // if net status changed, or every 60 checks
            // send to native
            PushReqNetworkChanged reqNetworkChanged = new PushReqNetworkChanged();
            reqNetworkChanged.mNetStatus = mCurrentNetState;
            svc.getNetworkTransceiver().sendRequest(reqNetworkChanged);
            mCheckNetCount = 0; // clear count
        }

        // This is updated on every run, whether or not a request was sent.
        mLastNetState = mCurrentNetState; // update last net status

    }

}
