package com.garvato.core.crash;

import android.os.Looper;

import java.util.Map;

/**
 * Reported when the main thread did not answer within the detector's interval: its message names
 * the threads reported and its stack trace is the main thread's.
 */
public class ANRError extends Error {

    private ANRError(String message, StackTraceElement[] mainStack) {
        super(message);
        setStackTrace(mainStack);
    }

    /**
     * The main thread and every thread whose name starts with prefix; threads without a stack
     * trace only when logThreadsWithoutStackTrace.
     */
    public static ANRError New(String prefix, boolean logThreadsWithoutStackTrace) {
        Thread main = Looper.getMainLooper().getThread();
        StringBuilder sb = new StringBuilder("Application Not Responding, threads:");
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            if (t == main || (t.getName().startsWith(prefix)
                    && (logThreadsWithoutStackTrace || e.getValue().length > 0))) {
                sb.append("\n").append(t.getName()).append(" (").append(t.getState()).append(")");
                for (StackTraceElement el : e.getValue()) {
                    sb.append("\n\tat ").append(el);
                }
            }
        }
        return new ANRError(sb.toString(), main.getStackTrace());
    }

    public static ANRError NewMainOnly() {
        Thread main = Looper.getMainLooper().getThread();
        return new ANRError("Application Not Responding, main thread (" + main.getState() + ")",
                main.getStackTrace());
    }
}
