/*
 * Stand-in for the native player core (org.media.playercore, a LibVLC build): the native library is not here, so nothing is decoded or played; the calls keep their state and return idle values.
 */
package org.media.playercore;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/** Handlers that would get the player core's events. */
public class EventHandler {

    private static final EventHandler INSTANCE = new EventHandler();

    private final List<Handler> handlers = new ArrayList<>();

    public static EventHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void addHandler(Handler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public synchronized void removeHandler(Handler handler) {
        handlers.remove(handler);
    }
}
