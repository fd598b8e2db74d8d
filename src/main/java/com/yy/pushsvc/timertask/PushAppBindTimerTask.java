/*
 * Timer task that, when run, sends the app a registration response with result -1 for the app ID
 * and account set on it; it does nothing while either one is unset.
 */
package com.yy.pushsvc.timertask;

import com.yy.pushsvc.PushService;
import com.yy.pushsvc.util.PushLog;

/**
 * 发给业务应用的注册应答超时定时任务
 *
 */
public class PushAppBindTimerTask extends PushTimerTask {
    public static final long INTERVAL = 60000L; // 60秒
    // 元信息
    private int mAppID = -1; // 为大于0的值就可以
    private String mAccount = null; // 不为null即可

    public PushAppBindTimerTask(long timelag, boolean repeat) {
        super(timelag, repeat);

    }

    @Override
    public void run(PushService svc) {
        PushLog.inst().log("PushAppBindTimerTask.run appid=" + mAppID + ", account=" + mAccount);
        // AppID和Account有效的时候发送超时应答
        if (mAppID > 0 && mAccount != null) { // 为大于0的值就可以
            svc.getPush2AppSender().sendRegPushAppRes(mAppID, mAccount, -1);
        }
    }

    public void setAppID(int mAppID) {
        this.mAppID = mAppID;
    }

    public void setAccount(String mAccount) {
        this.mAccount = mAccount;
    }
}
