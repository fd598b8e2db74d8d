/*
 * Forwards each countdown tick, with its remaining milliseconds, and the final expiry to
 * ILianMaiClient listeners through ICoreManager.notifyClients.
 */
package com.yy.mobile.ui.basicfunction.uicore;

import android.os.CountDownTimer;

import com.garvato.core.ICoreManager;
import com.garvato.core.lianmai.ILianMaiClient;

public class LianMainCountDownTimer extends CountDownTimer {
    public LianMainCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
    @Override
    public void onTick(long millisUntilFinished) {
        // The remaining time in milliseconds is passed unchanged as the only argument of
        // onLianMaiTick.
        ICoreManager.notifyClients(ILianMaiClient.class, "onLianMaiTick", millisUntilFinished);
    }

    @Override
    public void onFinish() {
        ICoreManager.notifyClients(ILianMaiClient.class, "onLianMaiTimeout");
    }
}
