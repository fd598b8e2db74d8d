/*
 * Routes native event Bundles. Log events (type 1) go to logcat by level, and every other event is
 * posted as a Message to each registered Handler.
 */
package com.zalsaza.mediarecord;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

public class EventHandler {
    public static final String TAG = EventHandler.class.getSimpleName();
	private ArrayList<Handler> mEventHandlerList;
    private static EventHandler mInstance = null;
    
    EventHandler() {
    	mEventHandlerList = new ArrayList<Handler>();
    }
    
    /**
     * Created on the first call; later calls return that same instance.
     */
    public static EventHandler getInstance() {
    	if (mInstance == null) {
    		mInstance = new EventHandler();
    	}
    	return mInstance;
    }
    
    /**
     * Duplicate registrations are ignored, so a handler receives each event only once.
     */
    public void addHandler(Handler handler) {
    	if (!mEventHandlerList.contains(handler)) {
	    	mEventHandlerList.add(handler);
    	}
    }
    
    public void removeHandler(Handler handler) {
    	mEventHandlerList.remove(handler);
    }

	public void callback(Bundle b) {
        int event_type = b.getInt("event_type");
        // 1 = native log event
        if (event_type == 1) {
        	int log_level = b.getInt("log_level");
        	String log_content = b.getString("log_content");
        	// Levels 4, 5 and 6 match android.util.Log INFO, WARN and ERROR; any other level is
        	// dropped silently.
        	if (log_level == 4) {//INFO
        		Log.i(TAG, log_content);
        	} else if(log_level == 5) {//WARN
        		Log.w(TAG, log_content);
        	} else if(log_level == 6) {//ERROR
        		Log.e(TAG, log_content);
        	}
        	return ;
        }
        for(int i=0; i<mEventHandlerList.size(); i++) {
        	// A Message can be sent only once, so each handler gets its own; all of them share the
        	// same Bundle instance.
        	Message msg = Message.obtain();
        	msg.setData(b);
        	mEventHandlerList.get(i).sendMessage(msg);
        }
	}
}
