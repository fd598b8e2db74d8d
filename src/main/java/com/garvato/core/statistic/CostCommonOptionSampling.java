/*
 * Measures the time from begin to end and reports it with a key, the user id, the network name and
 * the wall-clock event time. Subclasses supply the key by overriding getKey; the base version
 * returns whatever setKey stored. end and onTimeout fill the fields, but only end calls
 * sendToContainer. sendToContainer keeps a sample only when its cost lies strictly between 0 and
 * 30 000 ms.
 */
package com.garvato.core.statistic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.statistic.DurationStatisticDataModel;
import com.yy.mobile.statistic.StatisticNewDataContainer;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;

public class CostCommonOptionSampling extends DurationStatisticDataModel {

    public static final int ERROR_NONE = 0;
    public static final int TIME_OUT = 1002;
    public static final long TIMEOUT_VAL = 30 * 1000L;
    public static final int FAIL = 0;
    public static final int SUCCESS = 1;

    @Expose
    @SerializedName(value = "key")
    private String _key;
    @Expose
    @SerializedName(value = "uid")
    private long _uid;
    @Expose
    @SerializedName(value = "network")
    private String _newwork;
    @Expose
    @SerializedName(value = "cost")
    private long _cost;
    @Expose
    @SerializedName(value = "eventtime")
    private long _eventtime;

    /**
     * Read inside end and onTimeout, so a subclass override replaces _key whenever a sample is
     * taken.
     */
    protected String getKey() {
        return _key;
    }

    public void setKey(String key) {
        this._key = key;
    }

    public void begin() {
        // A measurement that is still running is discarded, so begin restarts the clock.
        if (isRunning()) {
            onEventEnd();
        }

        _cost = 0;
        super.onEventBegin(TIMEOUT_VAL, true);
    }

    public void end() {
        if (isRunning()) {
            _key = getKey();
            _newwork = NetworkUtils.getNetworkName(BasicConfig.getInstance().getAppContext());
            _eventtime = System.currentTimeMillis();
            _cost = onEventEnd();

            sendToContainer();
        }
    }

    public void cancel() {
        onEventEnd();
    }

    @Override
    protected String getActionName() {
        return "CommonOptionSampling";
    }

    @Override
    protected long onTimeout() {
        if (isRunning()) {
            _key = getKey();
            _newwork = NetworkUtils.getNetworkName(BasicConfig.getInstance().getAppContext());
            _eventtime = System.currentTimeMillis();
            _cost = super.onTimeout();
        }

        return 0;
    }

    @Override
    protected void sendToContainer() {
        try {
            // The uid is read at send time, so the sample carries the user signed in when it is
            // reported.
            _uid = ICoreManager.getAuthCore().getUserId();
            MLog.info("wallen", toString());

            // A cost of 0, or of 30 000 ms or more, is dropped. A clone is queued, so later reuse
            // of this object does not change the queued copy.
            if (_cost > 0 && _cost < TIMEOUT_VAL) {
                StatisticUtil.instance().get(StatisticNewDataContainer.class).addData((DurationStatisticDataModel) this.clone());
            }
        } catch (CloneNotSupportedException e) {
            MLog.error(this, e);
        }
    }

    @Override
    public String toString() {
        return " key =" + _key + " uid =" + _uid + " network =" + _newwork + " cost =" + _cost + " eventtime =" + _eventtime;
    }
}
