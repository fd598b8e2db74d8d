/*
 * Static helpers for the plugin: debug-only logging that tags each message with its caller's
 * class, method and line, plus package queries and launch, install and chmod actions. Every
 * package and activity call goes through GlobalData.app, which must be set first. Logging is
 * skipped unless GlobalData.getDebug() is true.
 */
package com.duowan.gmplugin.utils;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SystemUtils
{
	/**
	 * Params go through String.format only when at least one is given, so a plain message keeps
	 * any percent signs literally.
	 */
	public static void println(int priority, String tag, String msg, Object... params)
	{
		if(GlobalData.getDebug())
		{
			// On Android, frames 0 and 1 are the stack query itself and frame 2 is this method.
			// Index 4 is therefore the caller of the i, v, d or e wrapper, and a direct call to
			// println reports one frame further out.
			final StackTraceElement elem = Thread.currentThread().getStackTrace()[4];

			if (params.length > 0)
			{
				msg = String.format(msg, params);
			}

			msg += "  Log At:" + elem.getClassName() + ", " + elem.getMethodName();
			msg += ", Line:" + elem.getLineNumber();

			Log.println(priority, tag, msg);
		}
	}

	public static void i(String msg)
	{
		println(Log.INFO, "DwPlugin", msg);
	}

	public static void i(String msg, Object... params)
	{
		println(Log.INFO, "DwPlugin", msg, params);
	}

	public static void i(String tag, String msg, Object... params)
	{
		println(Log.INFO, tag, msg, params);
	}

	public static void v(String msg)
	{
		println(Log.VERBOSE, "DwPlugin", msg);
	}

	public static void v(String msg, Object... params)
	{
		println(Log.VERBOSE, "DwPlugin", msg, params);
	}

	public static void v(String tag, String msg, Object... params)
	{
		println(Log.VERBOSE, tag, msg, params);
	}

	public static void d(String msg)
	{
		println(Log.DEBUG, "DwPlugin", msg);
	}

	public static void d(String msg, Object... params)
	{
		println(Log.DEBUG, "DwPlugin", msg, params);
	}

	public static void d(String tag, String msg, Object... params)
	{
		println(Log.DEBUG, tag, msg, params);
	}

	public static void e(String msg)
	{
		println(Log.ERROR, "DwPlugin", msg);
	}

	public static void e(String msg, Object... params)
	{
		println(Log.ERROR, "DwPlugin", msg, params);
	}

	public static void e(String tag, String msg, Object... params)
	{
		println(Log.ERROR, tag, msg, params);
	}

	/**
	 * Returns the first signing certificate of an installed package as a string, or null when the
	 * package is not found.
	 */
	public static String getSign(String packageName)
	{
		PackageManager pm = GlobalData.app.getPackageManager();

		PackageInfo packageInfo = null;

		try
		{
			packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

			return packageInfo != null ? packageInfo.signatures[0].toCharsString() : null;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}

		return null;
	}

	/**
	 * An unknown package makes getSign return null, so this returns false.
	 */
	public static boolean hasInstall(String packageName)
	{
		String sign = getSign(packageName);
		return sign != null;
	}

	public static void installApk(String filePath)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A file URI with the package-archive MIME type hands the APK to whatever handles package
		// installs.
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		// Required because startActivity is called on the application context, not on an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		GlobalData.app.startActivity(intent);
	}

	public static void run(String packageName)
	{
		PackageManager manager = GlobalData.app.getPackageManager();
		Intent intent = manager.getLaunchIntentForPackage(packageName);
		// Packages without a launcher entry are ignored silently.
		if (intent == null)
		{
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		GlobalData.app.startActivity(intent);
	}

	 /**
	  * Resolves the package's ACTION_MAIN activities and builds an explicit launcher intent for
	  * the first one. Returns null when the package is unknown or has no such activity.
	  */
	 public static Intent getAppIntent(String packageName)
	 {
	     Intent mainIntent = null;
	     PackageInfo packageinfo=null;
		try
		{
			packageinfo = GlobalData.app.getPackageManager().getPackageInfo(packageName, 0);
			if (packageinfo == null) {
			    System.out.println("packageInfo==null");
			    return mainIntent;
		    }
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			return mainIntent;
		}

	     // create a intent which has a MAIN action
	     Intent intentToResolve = new Intent(Intent.ACTION_MAIN, null);
	     intentToResolve.setPackage(packageinfo.packageName);

	     System.out.println("packageInfo.packageName="+ packageinfo.packageName);
	     // find all applications who has the intent above
	     List<ResolveInfo> apps = GlobalData.app.getPackageManager().queryIntentActivities(intentToResolve, 0);
	     if (apps.size() > 0) {
	         ResolveInfo ri = apps.iterator().next();
	         if (ri != null ) {
	             String packageName1 = ri.activityInfo.packageName;
	             String className = ri.activityInfo.name;
	             // create the component of application
	             mainIntent = new Intent(Intent.ACTION_MAIN);
	             mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	             ComponentName cn = new ComponentName(packageName1, className);
	             mainIntent.setComponent(cn);
	         }
	     }
	     return mainIntent;
	 }

	public static void chmod(String permission, String path)
	{
		try
		{
			// The command runs without a shell and is not waited on, so the call returns before
			// chmod finishes and its exit status is never checked.
			String command = "chmod " + permission + " " + path;
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Reads package details and meta-data from an APK file that need not be installed; any failure
	 * yields null.
	 */
	public static PackageInfo getChildApkPackageInfo(String dexPath)
	{
		PackageInfo pkgInfo = null;
		try
		{
			pkgInfo = GlobalData.app.getPackageManager().getPackageArchiveInfo(dexPath, PackageManager.GET_META_DATA);

		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return pkgInfo;
	}
	
}
