/*
 * Serializable holder for one device token string, kept in a file.
 */
package com.duowan.evterex.util;

import java.io.Serializable;

public class DeviceToken implements Serializable {
	public String token;
	
	public DeviceToken() { }
}
