// Stand-in for the support library's android.support.v4.content.LocalBroadcastManager: the in-process
// broadcast bus. The code only sends on it and nothing registers a receiver here, so a broadcast reaches
// no one and sendBroadcast answers false, as the library does when no receiver matches.
package android.support.v4.content;

import android.content.Context;
import android.content.Intent;

public final class LocalBroadcastManager {
    private static LocalBroadcastManager sInstance;

    private LocalBroadcastManager() {
    }

    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (LocalBroadcastManager.class) {
            if (sInstance == null) {
                sInstance = new LocalBroadcastManager();
            }
            return sInstance;
        }
    }

    public boolean sendBroadcast(Intent intent) {
        return false;
    }
}
