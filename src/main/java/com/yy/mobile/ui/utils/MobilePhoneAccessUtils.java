/*
 * Asks the activity's PackageManager whether the hard-coded package named below holds
 * RECORD_AUDIO, returning true only when it is granted.
 */
package com.yy.mobile.ui.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

public class MobilePhoneAccessUtils {

	public static boolean isRecord_Audio(Activity act) {
	  		PackageManager pkgmanager = act.getPackageManager();
	  		String packagname="com.duowan.lolbox";
	  		boolean res = (pkgmanager.checkPermission("android.permission.RECORD_AUDIO",packagname)
	  			== PackageManager.PERMISSION_GRANTED);
	  		
	  		return res;
	  }
}
