package com.yy.pushsvc.sm;

import com.yy.pushsvc.PushService;
import com.yy.pushsvc.msg.SMTimerEvent;

import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;

/**
 * a abstract class for push state
 */
public abstract class State {
    /**
     * @param srv PushService instance
     * @param evtType event type
     * @param evtParam Message type object for the event
     */
    public abstract void handleEvent(PushService srv, int evtType, Object evtParam);
    
    public abstract String getName();
    
    /**
     * Tasks by key, guarded by its own monitor; scheduling an existing key replaces the map entry
     * and cancels the earlier task.
     */
    private static Map<String, SMTimer> timerTasks = new TreeMap<String, SMTimer>();
    
    protected static String SM_TIMER_KEY_FORCEOUT_TIMER = "SM_FORCED_OUT_TIMER";
    protected static String SM_TIMER_KEY_500_RECONNECT = "SM_500_RECONNECT_TIMER";
    
    /**
     * Returns false and schedules nothing when the event has no key; each call starts a new daemon
     * Timer thread for one task.
     */
    protected boolean scheduleTimer(PushService ctx, SMTimerEvent e, long delay) {
        boolean ret = false;

        if (null != e.key) {
            synchronized (timerTasks) {
                SMTimer timer_task = new SMTimer(ctx, e);
                SMTimer old_task = timerTasks.put(e.key, timer_task);
                if (null != old_task)
                    old_task.cancel();

                Timer timer = new Timer(true);
                timer.schedule(timer_task, delay);

                ret = true;
            }
        }

        return ret;
    }

    /**
     * A missing key is a no-op, so stopping twice or after the timer fired is harmless.
     */
    public static void stopTimer(String key) {
        synchronized (timerTasks) {
            SMTimer timer = timerTasks.remove(key);
            if (null != timer)
                timer.cancel();
        }
    }
}
