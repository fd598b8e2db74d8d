package com.yy.pushsvc.msg;

/**
 * Internal event (INTERNAL_EVENT_APP_REGISTER): an app key to register, with its ticket or null.
 */
public class InternalRegCaredAppKey {
	public int mAppKey;
	public byte[] mTicket;
}
