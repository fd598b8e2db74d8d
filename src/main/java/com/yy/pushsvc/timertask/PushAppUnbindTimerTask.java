/*
 * Timer task that, when run, sends the app an unregistration response with result -1 for the app
 * ID and account set on it; it stays silent while either one is unset.
 */
package com.yy.pushsvc.timertask;

import com.yy.pushsvc.PushService;
import com.yy.pushsvc.util.PushLog;

/**
 * 发给ipc客户端（业务应用）的反注册应答超时定时任务
 *
 */
public class PushAppUnbindTimerTask extends PushTimerTask {
    public static final long INTERVAL = 60000L; // 60s
    // 反注册元信息
    private int mAppID = -1; // 为大于0的值就可以
    private String mAccount = null; // 不为null即可

    public PushAppUnbindTimerTask(long timelag, boolean repeat) {
        super(timelag, repeat);

    }

    @Override
    public void run(PushService svc) {
        PushLog.inst().log("PushAppUnbindTimerTask.run appid=" + mAppID + ", account=" + mAccount);
        // 为大于0的值就可以
        if (mAppID > 0 && mAccount != null) { // AppID和Account有效的时候发送超时应答
            svc.getPush2AppSender().sendUnregPushAppRes(mAppID, mAccount, -1);
        }
    }

    public void setAppID(int mAppID) {
        this.mAppID = mAppID;
    }

    public void setAccount(String mAccount) {
        this.mAccount = mAccount;
    }

}
