/*
 * Forwards native event bundles to every registered Android Handler through one shared instance.
 * Log events are written to MRLog according to their level and are not forwarded. Every other
 * event is wrapped in its own Message for each handler. The instance is created lazily on first
 * use, without synchronization.
 */
package com.zalsaza.mediarecord2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalsaza.mrlog.MRLog;

import java.util.ArrayList;

public class EventHandler {
    private ArrayList<Handler> mEventHandler = new ArrayList<Handler>();
    private static EventHandler mInstance = null;

    EventHandler() {
    }
    
    public static EventHandler getInstance() {
        if (mInstance == null) {
            mInstance = new EventHandler();
        }
        return mInstance;
    }
    
    public void addHandler(Handler handler) {
        // A handler already in the list is not added again, so it gets each event only once.
        if (!mEventHandler.contains(handler)) {
            mEventHandler.add(handler);
        }
    }
    
    public void removeHandler(Handler handler) {
        mEventHandler.remove(handler);
    }
    
    public void callback(Bundle bd) {
        int eventType = bd.getInt("event_type");
        // Only INFO, WARN and ERROR levels are logged. Other levels, such as Log.DEBUG, are
        // dropped.
        if (eventType == MediaNative.libffmpeg_event_log) {
            int log = bd.getInt("log_level");
            String tag = bd.getString("log_content");
            if (log == Log.INFO) {
                MRLog.info(this, tag);
            } else if (log == Log.WARN) {
                MRLog.warn(this, tag);
            } else if (log == Log.ERROR) {
                MRLog.error(this, tag);
            }
        } else {
            for (int i = 0; i < mEventHandler.size(); ++i) {
                // Each handler gets a new Message because a Message can only be queued once. All
                // of them carry the same Bundle object.
                Message msg = Message.obtain();
                msg.setData(bd);
                mEventHandler.get(i).sendMessage(msg);
            }
        }
    }
}
