/*
 * Singleton clock that starts at device time and can be realigned to server time. Every read adds
 * a stored offset to elapsedRealtime, and static helpers format seconds or milliseconds as local
 * date strings.
 */
package com.yy.pushsvc.util;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keeps a server-aligned clock. It stores an offset from the monotonic elapsedRealtime so changes to the
 * device clock don't affect it.
 */
public class PushTimeCalculator {

    private static PushTimeCalculator mInstance = null;

    /**
     * Offset in milliseconds, equal to server time minus elapsedRealtime at the moment it was set.
     * For example, server time 1,000,000 set at elapsed 400 stores 999,600, and a read at elapsed
     * 1,400 returns 1,001,000.
     */
    private Long mCalculatedTime = 0L;

    private PushTimeCalculator() {
        setCurrentSrvTime(System.currentTimeMillis());
    }

    public static PushTimeCalculator getInstance() {
        if (mInstance == null) {
            mInstance = new PushTimeCalculator();
        }

        return mInstance;
    }

    public void setCurrentSrvTime(long srvTimeMillis) {
        synchronized (mCalculatedTime) {
            mCalculatedTime = srvTimeMillis - SystemClock.elapsedRealtime();
        }
    }

    private long currentTimeMillis() {
        synchronized (mCalculatedTime) {
            return SystemClock.elapsedRealtime() + mCalculatedTime;
        }
    }

    public static long getCurrentTimeMillis() {
        return getInstance().currentTimeMillis();
    }

    public static long getCurrentTimeSecond() {
        return getInstance().currentTimeMillis() / 1000;
    }

    public static String secondToDate(long second) {
        String sRet = "null";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The input is in seconds and is multiplied by 1000 for Date. Formatting uses the
            // default time zone, and "null" is returned if formatting throws.
            sRet = sdf.format(new Date(second * 1000));
        } catch (Exception ex) {
        }
        return sRet;
    }

    public static String millisToDate(long millis){
        String sRet = "null";
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            sRet = sdf.format(new Date(millis));
        }catch (Exception ex) {}
        return sRet;
    }

    public static long getNanoSecond() {
        // Returns whole seconds of System.nanoTime, whose origin is arbitrary, so only differences
        // between two calls are meaningful.
        return System.nanoTime()/1000000000;
    }

    public static long getSystemElapsedSecond() {
        return SystemClock.elapsedRealtime() / 1000;
    }
}
