package com.yy.pushsvc.sm;

import com.yy.pushsvc.PushService;
import com.yy.pushsvc.msg.SMTimerEvent;

import java.util.TimerTask;

/**
 * a timer task for the PushService
 */
public class SMTimer extends TimerTask {

    private PushService ctx;
    private SMTimerEvent evt;
    
    public SMTimer(PushService context, SMTimerEvent event) {
        ctx = context;
        evt = event;
    }

    @Override
    public void run() {
        // unregister this task before dispatching the timer event
        String key = evt.key;
        // Removing the entry first means a stopTimer call for this key made after the task fired
        // finds nothing to cancel.
        State.stopTimer(key);
        // Event 202 carries the timer event back to the service on its main thread, so state
        // handlers never run on the daemon Timer thread.
        ctx.sendEventToServiceOnMainThread(202, evt);
    }
}
