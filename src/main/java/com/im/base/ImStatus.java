/*
 * Integer codes for a user's IM presence: online, hidden and offline at 0 to 2, then busy, leave
 * and gaming at 3 to 5.
 */
package com.im.base;

public class ImStatus {
	public static final int IMONLINE = 0;
	public static final int IMHIDE	 = 1;
	public static final int IMOFFLINE= 2;
	
	public static final int ENUM_IMSTATUS_BUSY	 = 3;
	public static final int ENUM_IMSTATUS_LEAVE	 = 4;
	public static final int ENUM_IMSTATUS_GAMING = 5;
}
