/*
 * Counts down and broadcasts each tick's remaining milliseconds to ILianMaiClient listeners as
 * onLianMaiTick, then reports expiry as onLianMaiTimeout; LianMainComponent receives both and
 * forwards ticks to LainMainLoadingView.
 */
package com.yy.mobile.ui.lianmai;

import android.os.CountDownTimer;

import com.garvato.core.ICoreManager;
import com.garvato.core.lianmai.ILianMaiClient;

public class LianMainCountDownTimer extends CountDownTimer {


    public LianMainCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

    }


    @Override
    public void onTick(long millisUntilFinished) {
        ICoreManager.notifyClients(ILianMaiClient.class, "onLianMaiTick", millisUntilFinished);
    }

    @Override
    public void onFinish() {
        ICoreManager.notifyClients(ILianMaiClient.class, "onLianMaiTimeout");
    }
}
