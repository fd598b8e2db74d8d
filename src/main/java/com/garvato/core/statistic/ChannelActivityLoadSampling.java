/*
 * Duration sample for the action channel_load. begin zeroes the duration and starts timing. end
 * works only while timing is running: it stores the elapsed time in dur and sends the sample.
 */
package com.garvato.core.statistic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.yy.mobile.statistic.DurationStatisticDataModel;

public class ChannelActivityLoadSampling extends DurationStatisticDataModel {

    @Expose
    @SerializedName(value = "dur")
    private long duration;

    @Override
    protected String getActionName() {
        return "channel_load";
    }

    public void begin() {
        duration = 0;
        onEventBegin();
    }

    public void end() {
        if (isRunning()) {
            duration = onEventEnd();
            sendToContainer();
        }
    }
}
