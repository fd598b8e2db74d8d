/*
 * Reacts to connectivity broadcasts for the push service. Each broadcast first sends the service
 * event 203 with an availability flag, then classifies the active network as Wi-Fi, mobile or
 * disabled. When the network type changes, it sends a PushReqNetworkChanged request through the
 * service's network transceiver. Each classified broadcast also updates a network-status time
 * table in the service's database. mLastNetworkStatus, which holds the last seen
 * ConnectivityManager type or -1 after the network went away, is the only state kept between
 * broadcasts.
 */
package com.yy.pushsvc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yy.pushsvc.msg.PushReqNetworkChanged;
import com.yy.pushsvc.util.NetUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushTimeCalculator;

public class PushNetworkChangeReceiver extends BroadcastReceiver {

    private final static String TAG = "PushNetworkChangeReceiver";

    private PushService mPushService = null;
    /**
     * -100 matches no network type and not -1, so the first classified broadcast always counts as
     * a change and sends a request.
     */
    private int mLastNetworkStatus = -100;

    public PushNetworkChangeReceiver(PushService ctx) {
        mPushService = ctx;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        boolean connectivity = isNetworkAvailable();
        // Sent on every broadcast, whether or not the network type changed.
        mPushService.sendEventToServiceOnMainThread(203, connectivity);

        ConnectivityManager connectivityManager = (ConnectivityManager) mPushService
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // Only a CONNECTED active network is classified; a non-null network in another state,
            // such as CONNECTING, matches neither branch below, so nothing is sent or stored and
            // mLastNetworkStatus is kept.
            if (info != null && info.getState() != null
                    && info.getState() == NetworkInfo.State.CONNECTED) {
                if (mLastNetworkStatus != info.getType()) {
                    PushLog.inst().log(
                            "PushNetworkChangeReceiver.onReceive Network type changed from "
                                    + mLastNetworkStatus + " to "
                                    + info.getType());
                }

                if (info.getType() == ConnectivityManager.TYPE_WIFI) {

                    // Runs on every Wi-Fi broadcast, not only when the type changes.
                    HttpTaskMgr.instance().handleTasks();

                    // For example, a previous TYPE_MOBILE followed by TYPE_WIFI sends a request
                    // with the WIFI ordinal, while repeated Wi-Fi broadcasts send nothing more.
                    if (mLastNetworkStatus != info.getType()) {
                        PushReqNetworkChanged req = new PushReqNetworkChanged();
                        req.mNetStatus = NetUtil.ENetworkState.WIFI.ordinal();
                        mPushService.getNetworkTransceiver().sendRequest(req);
                    }

                    updateNetworkStatusToDB(NetUtil.ENetworkState.WIFI);
                    // Updated only after the comparison above, so that comparison still sees the
                    // previous type.
                    mLastNetworkStatus = info.getType();
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    if (mLastNetworkStatus != info.getType()) {
                        PushReqNetworkChanged req = new PushReqNetworkChanged();
                        req.mNetStatus = NetUtil.ENetworkState.MOBILE.ordinal();
                        mPushService.getNetworkTransceiver().sendRequest(req);
                    }
                    updateNetworkStatusToDB(NetUtil.ENetworkState.MOBILE);
                    mLastNetworkStatus = info.getType();
                } else {
                    // assume all other types are mobile
                    updateNetworkStatusToDB(NetUtil.ENetworkState.MOBILE);
                    // Other types are stored as MOBILE in the database, but no network-changed
                    // request is sent for them.
                    mLastNetworkStatus = info.getType();
                }
            } else {
                if (info == null) {
                    // network disable
                    if (mLastNetworkStatus != -1) {
                        PushReqNetworkChanged req = new PushReqNetworkChanged();
                        req.mNetStatus = NetUtil.ENetworkState.NET_DISABLE
                                .ordinal();
                        mPushService.getNetworkTransceiver().sendRequest(req);
                    }

                    PushLog.inst()
                            .log("PushNetworkChangeReceiver.onReceive Network disable");

                    updateNetworkStatusToDB(NetUtil.ENetworkState.NET_DISABLE);
                    mLastNetworkStatus = -1;
                }
            }
        } else {
            PushLog.inst()
                    .log("PushNetworkChangeReceiver.onReceive getSystemService failed");
        }
    }

    /**
     * Compares the current status with the last one stored in the database, by ordinal, so the
     * stored rows depend on the ENetworkState order. For example, a stored MOBILE followed by a
     * current WIFI refreshes the modified time and adds a WIFI row whose two times both equal the
     * current second. The call is skipped with a log line when the service or its database is
     * missing.
     */
    private void updateNetworkStatusToDB(NetUtil.ENetworkState currentNetStatus) {
        if (mPushService != null && mPushService.getDB() != null
                && currentNetStatus != null) {
            int lastNetStatus = mPushService.getDB().getLastNetStatus();

            PushLog.inst()
                    .log("PushNetworkChangeReceiver.updateNetworkStatusToDB current net status="
                            + currentNetStatus.ordinal()
                            + ", last net status=" + lastNetStatus);

            long currentTime = PushTimeCalculator.getCurrentTimeSecond();
            if (lastNetStatus == currentNetStatus.ordinal()) {
                // update modified time
                mPushService.getDB().updateNetworkStatusToTimeTable(currentTime);
            } else {
                // update modified time, and insert a new record
                mPushService.getDB().updateNetworkStatusToTimeTable(currentTime);
                mPushService.getDB().addNetworkStatusToTimeTable(
                        currentNetStatus.ordinal(), currentTime, currentTime);
            }
        } else {
            PushLog.inst()
                    .log("PushNetworkChangeReceiver.updateNetworkStatusToDB no db or svc");
        }
    }

    /**
     * True only when an active network exists and either the mobile or the Wi-Fi network reports
     * connected, so an active network of any other type gives false. The connectivity service is
     * used without a null check.
     */
    public boolean isNetworkAvailable() {
        boolean result = false;

        ConnectivityManager cm = (ConnectivityManager) mPushService
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo currentNetworkInfo = cm.getActiveNetworkInfo();
        if (currentNetworkInfo != null) {
            NetworkInfo mobileNetworkInfo = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetworkInfo = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if ((mobileNetworkInfo != null && mobileNetworkInfo.isConnected())
                    || (wifiNetworkInfo != null && wifiNetworkInfo
                            .isConnected())) {
                PushLog.inst()
                        .log("PushNetworkChangeReceiver.isNetworkAvailable network available");
                result = true;
            } else {
                PushLog.inst()
                        .log("PushNetworkChangeReceiver.isNetworkAvailable network not available");
            }
        }

        return result;
    }

    /**
     * True when an active network exists and the Wi-Fi network reports connected; it does not
     * check that the active network is itself the Wi-Fi one.
     */
    public boolean isWifi() {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) mPushService
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo currentNetworkInfo = cm.getActiveNetworkInfo();
        if (currentNetworkInfo != null) {
            NetworkInfo wifiNetworkInfo = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
                PushLog.inst().log(
                        "PushNetworkChangeReceiver.isWifi is wifi");
                result = true;
            } else {
                PushLog.inst().log(
                        "PushNetworkChangeReceiver.isWifi is not wifi");
            }
        }

        return result;
    }
}
