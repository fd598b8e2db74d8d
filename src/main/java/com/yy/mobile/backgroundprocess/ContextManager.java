/*
 * Process-wide static holder for two contexts: a service context that is set only while empty and
 * cleared by destroy, and an application context that survives destroy.
 */
package com.yy.mobile.backgroundprocess;

import android.content.Context;

public class ContextManager {
	private static Context mContext = null;

	/**
	 * Keeps the first context until destroy() clears it, so later calls are ignored; passing null
	 * while empty leaves it empty.
	 */
	public static void initialize(Context context) {
		if (mContext == null) {
			mContext = context;
		}
	}

	public static Context getContext() {
		return mContext;
	}

	public static void destroy() {
		mContext = null;
	}
	
	private static Context mAppContext = null;
	/**
	 * Null is ignored, but any non-null context replaces the old one.
	 */
	public static void setApplicationContext(Context context){
	    if(context != null){
	        mAppContext = context;
	    }
	}
	public static Context getApplicationContext(){
	    return mAppContext;
	}
}
