/*
 * Watches main-thread smoothness in two ways once init has run on API 16 or later. The object
 * registers itself as a Choreographer frame callback, and each doFrame measures the gap since the
 * previous frame and posts itself again. It also installs a LooperPrinter on the main Looper. The
 * printer's threshold is the frame interval times the skip limit, so both depend on the refresh
 * rate and the limit read during init. If a reflective lookup fails, a refresh rate of 60 and a
 * limit of 30 are used.
 */
package com.yy.mobile.util.smoothness;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Looper;
import android.view.Choreographer;
import android.view.Display;

import com.yy.mobile.util.log.FastDateFormat;
import com.yy.mobile.util.log.MLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 *
 * Watches frame timing on the main thread (SDK >= 16).
 * The skip limit is read from the system property debug.choreographer.skipwarning.
 *
 * If the frames skipped reach the limit, a warning is logged.
 * Main looper messages slower than the limit are logged at Verbose level.
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class Smoothness implements Choreographer.FrameCallback{
    public static boolean DEBUG = true;

    private static final FastDateFormat sDateFormat = FastDateFormat.getInstance("kk:mm:ss.SSS"); //kk - 24 hours

    /**
     * Frame time passed to the previous doFrame, in the System.nanoTime time base. It starts at
     * zero.
     */
    private long mLastFrameTime;
    private long mFrameIntervalNanos;

    /**
     * Wall-clock time recorded at the end of the previous doFrame, which a warning prints as the
     * last time.
     */
    private long mLastTimeMillis;
    /**
     * Static field set during init by initSystemProperties. It stays zero if init never runs.
     */
    private static int sSkippedFrameWarningLimit;

    private static Smoothness sSmoothness;

    /**
     * Lazily created under the class lock. init still has to be called separately before frames
     * are watched.
     */
    public synchronized static Smoothness getInstance() {
        if (sSmoothness == null) {
            sSmoothness = new Smoothness();
        }

        return sSmoothness;
    }

    /**
     * Catches Throwable, as reflective failures may surface as errors on lower api.
     */
    public void init() {
        try {
            if (Build.VERSION.SDK_INT >= 16) {
                // At 60 Hz this gives about 16,666,667 ns per frame, since the cast drops the
                // fraction.
                mFrameIntervalNanos = (long)(1000000000 /getRefreshRate());

                // Has to run before the LooperPrinter is built, because the printer's threshold
                // uses the skip limit.
                initSystemProperties();

                postFrameCallback();

                // At 60 Hz with the default limit of 30, the threshold is about 500,000,000 ns,
                // which the printer keeps as 500 ms.
                LooperPrinter looperPrinter = new LooperPrinter(mFrameIntervalNanos * sSkippedFrameWarningLimit);
                // Replaces any printer already set on the main Looper.
                Looper.getMainLooper().setMessageLogging(looperPrinter);

                if (DEBUG) MLog.verbose(this, "Init interval:%d skipLimit:%d", mFrameIntervalNanos, sSkippedFrameWarningLimit);
            }
        } catch (Throwable t) {
            MLog.error(this, "Init error.", t);
        }
    }

    private void initSystemProperties() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            // Calls the hidden platform SystemProperties API by reflection. The 30 passed here is
            // returned when the property is unset.
            Method getInt = c.getMethod("getInt", String.class, int.class);
            sSkippedFrameWarningLimit = (Integer) getInt.invoke(null, "debug.choreographer.skipwarning", 30);
        } catch (Exception e) { //except reflective exception
            MLog.error(this, "Init SystemProperties error.", e);
            sSkippedFrameWarningLimit = 30;
        }
    }

    private float getRefreshRate() {
        float refreshRate = 0;
        try {
            // Reads the refreshRate field of the default display's DisplayInfo through hidden
            // display APIs. Any reflective failure falls back to 60.
            Class<?> clazz = Class.forName("android.hardware.display.DisplayManagerGlobal");
            Method getInstance = clazz.getMethod("getInstance");
            Object displayManagerInstance = getInstance.invoke(null);

            Method getDisplayInfo = clazz.getMethod("getDisplayInfo", int.class);
            Object displayInfo = getDisplayInfo.invoke(displayManagerInstance, Display.DEFAULT_DISPLAY);

            Class<?> displayInfoClazz = Class.forName("android.view.DisplayInfo");
            Field rate = displayInfoClazz.getField("refreshRate");
            refreshRate = rate.getFloat(displayInfo);
        } catch (Exception e) {
            MLog.error(this, "Init getRefreshRate error.", e);
            refreshRate = 60;
        }

        return refreshRate;
    }

    /**
     * A posted frame callback runs only once, so doFrame calls this again to keep receiving
     * frames.
     */
    protected void postFrameCallback() {
        Choreographer choreographer = Choreographer.getInstance();
        choreographer.postFrameCallback(this);
    }

    /**
     *
     * @param frameTimeNanos the timestamp in nanoseconds of the frame start time, in the{@link System#nanoTime()} time base.
     */
    @Override
    public void doFrame(long frameTimeNanos) {
        // Example: with a 16,666,667 ns interval, a 600 ms gap gives 35 skipped frames, which
        // reaches the default limit of 30 and logs a warning. A 100 ms gap gives 5 and logs
        // nothing.
        long diff = frameTimeNanos - mLastFrameTime;
        mLastFrameTime = frameTimeNanos;

        if (diff > mFrameIntervalNanos) {
            long skippedFrames = (diff / mFrameIntervalNanos);

            if (skippedFrames >= sSkippedFrameWarningLimit) {
                String dateString = sDateFormat.format(mLastTimeMillis);

                MLog.warn(this,
                        "Skipped %d frames! The application may be doing too much work on its main thread." +
                                "LastTime is %s",
                        skippedFrames, dateString);
            } else {
                if (DEBUG) {
                }
            }
        }

        // Recorded after the check, so the next warning reports when this frame was handled.
        mLastTimeMillis = System.currentTimeMillis();
        postFrameCallback();
    }

    /**
     * Logs each live thread's stack as a separate error entry, using a Throwable only to carry the
     * trace.
     */
    public void printStack() {
        Map<Thread, StackTraceElement[]> ts = Thread.getAllStackTraces();
        for (StackTraceElement[] elements : ts.values()) {
            Throwable e = new Throwable("");
            e.setStackTrace(elements);
            MLog.error(this, "printStack", e);
        }
    }
}
