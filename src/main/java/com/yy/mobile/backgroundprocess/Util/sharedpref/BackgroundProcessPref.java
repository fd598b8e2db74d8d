/*
 * Holds one lazily created preferences wrapper over a private SharedPreferences file, opened
 * through the application context from BasicConfig.
 */
package com.yy.mobile.backgroundprocess.Util.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.pref.YSharedPref;

public class BackgroundProcessPref extends YSharedPref {
	private static final String COMMONREF_NAME = "BackGroundProcessPref";
	private static volatile BackgroundProcessPref sInst;

	private BackgroundProcessPref(SharedPreferences sharedPref) {
		super(sharedPref);
	}

	public synchronized static BackgroundProcessPref instance() {
		if (null == sInst) {
			synchronized (BackgroundProcessPref.class) {
				if (null == sInst) {
					// BasicConfig must already hold the application context when instance() is
					// first called; the fixed file name gives every caller the same store.
					sInst = new BackgroundProcessPref(BasicConfig.getInstance().getAppContext().getSharedPreferences(COMMONREF_NAME, Context.MODE_PRIVATE));
				}
			}
		}
		return sInst;
	}

}
