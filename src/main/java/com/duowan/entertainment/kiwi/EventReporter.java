package com.duowan.entertainment.kiwi;

import com.yy.mobile.util.log.MLog;

/** Records the channel screens' events (an event id and its label) in the app's log. */
public final class EventReporter {
    private static final EventReporter instance = new EventReporter();

    public static EventReporter getInstance() {
        return instance;
    }

    private EventReporter() {
    }

    public void report(String eventId, String label) {
        MLog.info("EventReporter", "event %s label %s", eventId, label);
    }
}
