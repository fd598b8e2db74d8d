/*
 * Holds one shared preference store, named by the string in the constructor. The store is created
 * on first use from the context that ClientInfo supplies, and ENTRY enumerates the setting names.
 */
package com.duowan.mobile.service;

import android.content.Context;

import com.duowan.mobile.framework.ClientInfo;
import com.duowan.mobile.utils.PreferenceStore;

public final class Config extends PreferenceStore {
	private static Config instance = null;
	
	public enum ENTRY {
		USER_MOBILE, 
		PASSWORD_MOBILE, 
		LOGIN_AS_MOBILE, 
		USER_NAME, 
		PASSWORD, 
		ISP_TYPE,
		PASSWORD_IS_VALID,
		UID, 
		RANDOM_UUID,
		SP_TELCOM,
		SP_UNICOM,
		SP_CMCC,
		LOG_TAG,
		FOLDER_NAME,
		SERVICE_AUTO_START,
		LOGIN_STATE,
		OPEN_ID,
		;
	}
	
	/**
	 * The method is synchronized, so concurrent first calls still build only one Config.
	 */
	public static synchronized Config getInstance()
	{
		if (instance == null) {
			// ClientInfo.getInstance() is called before its context is read, and its return value
			// is discarded.
			ClientInfo.getInstance();
			instance = new Config(ClientInfo.getContext());
		}
		return instance;
	}

	private Config(Context context) {
		super(context, "com.duowan.mobile.configuration");
	}
}
