/*
 * Key names for values stored in the background-process preferences.
 */
package com.yy.mobile.backgroundprocess.Util.sharedpref;

public class BackgroundProcessPrefKeyDef {
	public static final String DEV = "devVer";
	public static final String UUID = "uuid";
	public static final String UID = "uid";
}
