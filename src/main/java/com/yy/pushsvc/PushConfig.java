/*
 * Holds push settings: the highest broadcast message ID is kept in the default SharedPreferences,
 * while the token and device ID live only in memory. setContext must be called before any of the
 * max-broadcast methods, because they read the preferences through mContext.
 */
package com.yy.pushsvc;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PushConfig
{
	private static PushConfig pushConfig;
	private static final String PUSH_CONFIG = "pushconfig";
	private static final String PUSH_MAXBROAD = "maxbroad";
	
	private Context mContext;
	
	private byte[] mToken = null;
	private byte[] mDeviceID = null;
	
	public static PushConfig getPushConfig()
	{
		if(pushConfig == null)
			pushConfig = new PushConfig();
		return pushConfig;
	}
	
	public static SharedPreferences getSharedPreferences(Context ctx)
	{
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}
	
	public void setContext(Context ctx)
	{
		mContext = ctx;
	}
	
	public long getMaxBroadId()
	{
		// Returns 0 when nothing has been stored yet.
		SharedPreferences prefs = getSharedPreferences(mContext);
		Long msgId = prefs.getLong(PUSH_MAXBROAD, 0);
		return msgId.longValue();
	}
	
	public void setMaxBroadId(long v)
	{
		// The stored value only goes up: with 5 stored, v 3 keeps 5 and v 9 stores 9.
		long max = getMaxBroadId();
		if(v > max)
		{
			SharedPreferences prefs = getSharedPreferences(mContext);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(PUSH_MAXBROAD, v);
			// commit writes synchronously before the method returns.
			editor.commit();
		}
	}
	
	public void resetMaxBroadId()
	{
		SharedPreferences prefs = getSharedPreferences(mContext);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(PUSH_MAXBROAD, 0);
		editor.commit();
	}
	
	public void setToken(byte[] token) {
		mToken = token;
	}
	
	public byte[] getToken() {
		return mToken;
	}
	
	public void setDeviceID(byte[] deviceID) {
		mDeviceID = deviceID;
	}
	
	public byte[] getDeviceID() {
		return mDeviceID;
	}
	
}
