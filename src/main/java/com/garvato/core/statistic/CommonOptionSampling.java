/*
 * Times one request-response round trip and reports it in the fields succ, err_code and dur. Call
 * requestSent when the request goes out and responseReceived when it returns; a response that
 * arrives with no running timer is ignored. If no response comes within the 30 000 ms limit,
 * onTimeout reports a failure with error code TIME_OUT.
 */
package com.garvato.core.statistic;

import android.os.Looper;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.yy.mobile.statistic.DurationStatisticDataModel;
import com.yy.mobile.statistic.StatisticService;

public class CommonOptionSampling extends DurationStatisticDataModel {

    public static final int ERROR_NONE = 0;
    public static final int TIME_OUT = 1002;
    public static final long TIMEOUT_VAL = 30 * 1000L;
    public static final int FAIL = 0;
    public static final int SUCCESS = 1;

    @Expose
    @SerializedName(value = "succ")
    private int _success = FAIL;
    @Expose
    @SerializedName(value = "err_code")
    private int _errCode;
    @Expose
    @SerializedName(value = "dur")
    private long _loginDuration;

    public void requestSent() {

        // A request that is still being timed is ended without sending, so a repeated requestSent
        // restarts the clock instead of reporting the earlier request.
        if (isRunning()) {
            onEventEnd();
        }

        _success = FAIL;
        _errCode = ERROR_NONE;
        _loginDuration = 0;

        // Starts timing with the 30 000 ms TIMEOUT_VAL limit.
        super.onEventBegin(TIMEOUT_VAL, true);
    }

    public void responseReceived(boolean success, int errCode) {
        if (isRunning()) {

            _success = success ? SUCCESS : FAIL;
            _errCode = errCode;
            _loginDuration = onEventEnd();

            sendToContainer();

            // The fields return to their idle values after the send, so the next report starts
            // from FAIL, ERROR_NONE and 0.
            _success = FAIL;
            _errCode = ERROR_NONE;
            _loginDuration = 0;
        }
    }

    /**
     * Stops timing and sends nothing, which drops the current measurement.
     */
    public void cancle() {
        onEventEnd();
    }

    @Override
    protected String getActionName() {
        return "CommonOptionSampling";
    }

    @Override
    protected long onTimeout() {
        if (isRunning()) {
            _loginDuration = super.onTimeout();
            _success = FAIL;
            _errCode = TIME_OUT;

            sendToContainer();
        }

        return 0;
    }

    /**
     * Runs the flow on the calling thread. The two requestSent calls leave one running timer, the
     * first response reports it, and the second response finds nothing running and is ignored. The
     * last requestSent starts a new timer, and Looper.loop then blocks the calling thread.
     */
    public static void test() {
        Looper.getMainLooper();
        try {
            StatisticService.instance().register(CommonOptionSampling.class);
            StatisticService.instance().get(CommonOptionSampling.class).requestSent();
            StatisticService.instance().get(CommonOptionSampling.class).requestSent();
            StatisticService.instance().get(CommonOptionSampling.class).responseReceived(true, 0);
            StatisticService.instance().get(CommonOptionSampling.class).responseReceived(true, 0);
            StatisticService.instance().get(CommonOptionSampling.class).requestSent();
            Looper.loop();
        } catch (Exception e) {
            Log.e("AA", Log.getStackTraceString(e));
        }
    }

}
