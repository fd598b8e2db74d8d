/*
 * Times a load under the action main_load and reports succ and dur. begin registers this object
 * with CoreManager for connectivity callbacks, and end, cancel and onTimeout unregister it. end
 * reports succ 1 with the elapsed time, and reaching the 30-second limit reports succ 0. A
 * connectivity change while timing is running stops the clock without reporting.
 */
package com.garvato.core.statistic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.yy.mobile.statistic.DurationStatisticDataModel;
import com.garvato.core.CoreManager;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;

public class HomeFragmentLoadSampling extends DurationStatisticDataModel implements IConnectivityClient {

    @Override
    protected String getActionName() {
        return "main_load";
    }

    @Expose
    @SerializedName(value = "succ")
    private int success;
    @Expose
    @SerializedName(value = "dur")
    private long duration;

    private static final int TIMEOUT_MILLIS = 30 * 1000;

    private static final int FAIL = 0;
    private static final int SUCCESS = 1;

    public void begin() {
        duration = 0;

        onEventBegin(30 * 1000L, true);
        CoreManager.addClient(this);
    }

    public void end() {
        if (isRunning()) {
            success = 1;
            duration = onEventEnd();

            sendToContainer();

            CoreManager.removeClient(this);
        }
    }

    public void cancel() {
        onEventEnd();

        CoreManager.removeClient(this);
    }

    @Override
    protected long onTimeout() {
        if (isRunning()) {
            success = 0;
            duration = super.onTimeout();

            sendToContainer();
            CoreManager.removeClient(this);
        }

        return 0;
    }

    @Override
    public void onConnectivityChange(IConnectivityCore.ConnectivityState previous, IConnectivityCore.ConnectivityState current) {
        // Ending the timer here sends nothing, and a later end finds nothing running and reports
        // nothing.
        if (isRunning()) {
            onEventEnd();
        }
    }
}
