// Stand-in for the hiido statistics SDK's HiidoSDK: the shared statistics API; reports go nowhere (its sender stands in).
package com.yy.hiidostatis.api;

import android.content.Context;

import com.yy.hiidostatis.defs.StatisAPI;
import com.yy.hiidostatis.defs.listener.ActListener;
import com.yy.hiidostatis.defs.obj.Property;

public class HiidoSDK {

    public static class Options {
        public int behaviorSendThreshold = 10;
        public String testServer;
        public boolean isOpenCrashMonitor = true;
        public boolean isNewMac = true;
    }

    private static final HiidoSDK sInstance = new HiidoSDK();

    private final StatisAPI mStatisAPI = new StatisAPI();
    private Options mOptions = new Options();
    private OnStatisListener mListener;

    public static HiidoSDK instance() {
        return sInstance;
    }

    /**
     * instance() under the name the obfuscated SDK build gives it (called by the sign-in SDK).
     */
    public static HiidoSDK a() {
        return sInstance;
    }

    /**
     * A new statistics API under the obfuscated build's names (see c_2).
     */
    public com.yy.hiidostatis.defs.c_2 d() {
        return new com.yy.hiidostatis.defs.c_2();
    }

    public StatisAPI createNewStatisApi() {
        return new StatisAPI();
    }

    public void setOptions(Options options) {
        mOptions = options;
    }

    public void addActAdditionListener(ActListener listener) {
        mStatisAPI.addActAdditionListener(listener);
    }

    public void appStartLaunchWithAppKey(Context context, StatisOption option, OnStatisListener listener) {
        mListener = listener;
        mStatisAPI.setTestServer(mOptions.testServer);
        mStatisAPI.init(context, option);
    }

    public void reportLogin(long uid) {
    }

    public void reportTimesEvent(long uid, String eventId) {
        mStatisAPI.reportTimesEvent(uid, eventId);
    }

    public void reportTimesEvent(long uid, String eventId, String label) {
        mStatisAPI.reportTimesEvent(uid, eventId, label);
    }

    public void reportTimesEvent(long uid, String eventId, String label, Property prop) {
        mStatisAPI.reportTimesEvent(uid, eventId, label, prop);
    }

    public void reportCountEvent(long uid, String eventId, double eventValue, String label) {
        mStatisAPI.reportCountEvent(uid, eventId, eventValue, label);
    }

    public void reportStatisticContent(String act, StatisContent content) {
        mStatisAPI.reportStatisticContent(act, content, true, false);
    }
}
