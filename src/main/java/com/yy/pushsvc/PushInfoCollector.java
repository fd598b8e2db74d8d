/*
 * Records named error events once each, with the time each first happened and a flag saying
 * whether it has been reported. dbErrorHappened and receiverBeDisabled add fixed keys. A caller
 * can collect pending events with getAllUnreportedInfos and then mark them with
 * setAllInfosReported. The entry objects are shared, so marking one changes it in every map that
 * holds it.
 */
package com.yy.pushsvc;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushTimeCalculator;
import com.yy.pushsvc.util.StringUtil;

import java.util.Map;
import java.util.TreeMap;

public class PushInfoCollector {
    private static PushInfoCollector mInstance = null;

    /**
     * A TreeMap keyed by event name, so iteration order and the order of the returned map follow
     * key order.
     */
    private Map<String, PushInfoOnceOnly> mReportInfosOnceOnly = new TreeMap<String, PushInfoOnceOnly>();

    private PushInfoCollector() {
    }

    public static PushInfoCollector instance() {
        if (mInstance == null) {
            mInstance = new PushInfoCollector();
        }

        return mInstance;
    }

    /**
     * The first occurrence wins: a repeated key keeps its original time and reported flag, so an
     * event that was already reported is not queued again.
     */
    private void insertInfoToReportOnceOnly(String info) {
        if (mReportInfosOnceOnly == null)
            return;

        if (StringUtil.isNullOrEmpty(info))
            return;

        if (!mReportInfosOnceOnly.containsKey(info)) {
            PushInfoOnceOnly tmp = new PushInfoOnceOnly();
            tmp.mHappenTime = PushTimeCalculator.getCurrentTimeSecond();
            mReportInfosOnceOnly.put(info, tmp);
        }
    }

    /**
     * Changes only an entry that exists and is still unreported; the put stores the same object
     * again under the same key.
     */
    private void setInfoReported(String info) {
        if (mReportInfosOnceOnly == null)
            return;

        if (StringUtil.isNullOrEmpty(info))
            return;

        PushInfoOnceOnly tmp = mReportInfosOnceOnly.get(info);
        if (tmp != null && !tmp.mIsReported) {
            tmp.mIsReported = true;
            mReportInfosOnceOnly.put(info, tmp);
        }
    }

    /**
     * Returns a new map holding the same PushInfoOnceOnly objects; when nothing is pending it
     * returns null rather than an empty map, so callers must check for null.
     */
    public Map<String, PushInfoOnceOnly> getAllUnreportedInfos() {
        Map<String, PushInfoOnceOnly> mapUnreportedInfos = null;

        if (mReportInfosOnceOnly != null) {
            mapUnreportedInfos = new TreeMap<String, PushInfoOnceOnly>();

            for (Map.Entry<String, PushInfoOnceOnly> entry : mReportInfosOnceOnly
                    .entrySet()) {
                if (entry == null || entry.getValue() == null)
                    continue;

                String key = entry.getKey();
                Boolean mIsReported = entry.getValue().mIsReported;

                if (key == null || mIsReported == null || mIsReported)
                    continue;

                mapUnreportedInfos.put(key, entry.getValue());
            }

            if (mapUnreportedInfos.size() == 0)
                mapUnreportedInfos = null;
        }

        return mapUnreportedInfos;
    }

    /**
     * Calling put on an existing key only replaces the value, which TreeMap allows during entry
     * iteration without a ConcurrentModificationException.
     */
    public void setAllInfosReported() {
        if (mReportInfosOnceOnly == null)
            return;

        for (Map.Entry<String, PushInfoOnceOnly> entry : mReportInfosOnceOnly
                .entrySet()) {
            if (entry == null || entry.getValue() == null)
                continue;

            String key = entry.getKey();
            Boolean mIsReported = entry.getValue().mIsReported;

            if (key == null || mIsReported == null || mIsReported)
                continue;

            entry.getValue().mIsReported = true;
            mReportInfosOnceOnly.put(key, entry.getValue());
        }
    }

    public void fileErrorHappened() {
    }

    public void dbErrorHappened() {
        PushLog.inst().log("PushInfoCollector.dbErrorHappened enter");
        insertInfoToReportOnceOnly("DBFailed");
    }

    public void receiverBeDisabled() {
        PushLog.inst().log("PushInfoCollector.receiverBeDisabled enter");
        insertInfoToReportOnceOnly("ReceiverDisable");
    }

    /**
     * mHappenTime is in seconds from PushTimeCalculator; this class never sets mDetail.
     */
    public static class PushInfoOnceOnly {
        public long mHappenTime;
        public String mDetail;
        public boolean mIsReported = false;
    }
}
