/*
 * Background-process push service that logs each incoming message's what code and data under its
 * tag, then hands it to the base service's handling; null messages are ignored without logging.
 */
package com.yy.mobile.backgroundprocess.services.pushcenter.service;

import android.os.Message;

import com.yy.mobile.backgroundprocess.services.AbstractBackgroundService;
import com.yy.mobile.backgroundprocess.services.IBackgroundProcessListener;
import com.yy.mobile.util.log.MLog;

public class PushService extends AbstractBackgroundService {
    private static final String TAG = "bgprocess:PushService";

    public PushService(int threadID, IBackgroundProcessListener callback) {
        super(threadID, callback);
    }

    @Override
    public void handleMessage(Message msg) {
        if (null != msg) {
            int msgID = msg.what;
            MLog.debug(TAG, "handleMessage:" + msgID + " data:" + msg.getData());
            super.handleMessage(msg);
        }
    }
}
