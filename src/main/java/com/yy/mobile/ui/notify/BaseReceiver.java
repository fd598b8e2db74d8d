/*
 * Keeps shared notification state as public mutable fields on one lazily created instance: three
 * AtomicInteger counters starting at 2000, 1000 and 100, two plain int counters, several flags, a
 * map of NotifyInfo keyed by Int64, and an app start time.
 */
package com.yy.mobile.ui.notify;

import com.yy.mobile.yyprotocol.core.Int64;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BaseReceiver {

    public static final String YY_IM_MSG_CLEAR = "com.duowan.mobile.CLEAR_IM_MSG";

    public AtomicInteger liveId = new AtomicInteger(2000);
    public AtomicInteger imId = new AtomicInteger(1000);
    public AtomicInteger systemId = new AtomicInteger(100);

    public int count = 1;
    public int imcount = 0;

    public boolean hasPushServieMsg = false;
    public HashMap<Int64, NotifyInfo> pushMap = new HashMap<Int64, NotifyInfo>();

    public boolean ifRevertIMCount = false;
    public boolean ifRevertCount = false;

    //记录app启动
    public long appStartTime = 0;

    public static final int channelForegroundNotifyId = 1000010;

    private static BaseReceiver receiverCore = null;

    /**
     * Synchronized, so threads racing on the first call still get one shared instance; the plain
     * int and boolean fields are not guarded by this lock.
     */
    public static synchronized BaseReceiver getInstance() {
        if (receiverCore == null) {
            receiverCore = new BaseReceiver();
        }
        return receiverCore;
    }
}
