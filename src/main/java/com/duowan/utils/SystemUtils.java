/*
 * Provides logging that only runs in debug mode, plus package helpers built on the shared
 * GlobalData.app context. Each i, v, d and e overload passes its message to println. println
 * writes nothing unless GlobalData.getDebug() is true; otherwise it adds the calling class, method
 * and line to the message. The package helpers ask the PackageManager for signatures and launch
 * intents, start installs or launches through startActivity, and run chmod as a separate process.
 */
package com.duowan.utils;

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

public class SystemUtils {

	public static void println(int priority, String cate, String format, Object... args) {
		if (GlobalData.getDebug()) {
			// Frame 4 is a fixed depth counted from this method with one i, v, d or e wrapper in
			// between. Calling println directly, or through an extra layer, reports a different
			// frame.
			StackTraceElement e = Thread.currentThread().getStackTrace()[4];
			// The message is formatted only when args are given. Text logged through a one-string
			// overload therefore keeps any '%' literally instead of having it read as a format
			// specifier.
			if (args.length > 0) {
				format = String.format(format, args);
			}
			format += ("  Log At:" + e.getClassName() + ", " + e.getMethodName());
			format += ", Line:" + e.getLineNumber();
			Log.println(priority, cate, format);
		}
	}

	/**
	 * A one-argument call binds to this overload rather than the varargs one, so the text reaches
	 * println with an empty args array and skips String.format.
	 */
	public static void i(String content) {
		println(Log.INFO, "YB", content);
	}
    
    public static void i(String format, Object... args) {
        println(Log.INFO, "YB", format, args);
    }
    
    public static void i(String cate, String format, Object... args) {
        println(Log.INFO, cate, format, args);
    }

	public static void v(String content) {
		println(Log.VERBOSE, "YB", content);
	}
    
    public static void v(String format, Object... args) {
        println(Log.VERBOSE, "YB", format, args);
    }
    
    public static void v(String cate, String format, Object... args) {
        println(Log.VERBOSE, cate, format, args);
    }

	public static void d(String content) {
		println(Log.DEBUG, "YB", content);
	}

    public static void d(String format, Object... args) {
        println(Log.DEBUG, "YB", format, args);
    }
    
    public static void d(String cate, String format, Object... args) {
        println(Log.DEBUG, cate, format, args);
    }
	
	public static void e(String content) {
		println(Log.ERROR, "YB", content);
	}
    
    public static void e(String format, Object... args) {
        println(Log.ERROR, "YB", format, args);
    }
    
    public static void e(String cate, String format, Object... args) {
        println(Log.ERROR, cate, format, args);
    }
    
    /**
     * Returns the char-string form of the first signature in the package info. Returns null when
     * the package is not installed, because NameNotFoundException is swallowed.
     */
    public static String getSign(String pkName) {
        String text = null;
        PackageManager pm = GlobalData.app.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(pkName, PackageManager.GET_SIGNATURES);
            if (pi != null) {
                text = pi.signatures[0].toCharsString(); //签名信息
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        
        return text;
    }
    
    public static boolean hasInstall(String pkName) {
        return getSign(pkName) != null;
    }
    
    public static void installApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK lets startActivity run from GlobalData.app when that context is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalData.app.startActivity(intent);
    }

    /**
     * getLaunchIntentForPackage returns null for a package with no launcher activity, in which
     * case nothing is started.
     */
    public static void run(String packageName) {
        PackageManager pm = GlobalData.app.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        GlobalData.app.startActivity(intent);
    }
    
    /**
     * Returns an explicit launcher Intent for the first activity in pkName that answers
     * ACTION_MAIN. Returns null when the package is missing or has no such activity. The query
     * sets no category, so a MAIN activity without the launcher category can be picked, yet the
     * returned intent still carries CATEGORY_LAUNCHER.
     */
    public static Intent getAppIntent(String pkName) {
        try {
            PackageInfo packageinfo = null;
            PackageManager pm = GlobalData.app.getPackageManager();
            packageinfo = pm.getPackageInfo(pkName, 0);
            if (packageinfo == null) {
                System.out.println("packageInfo==null");
                return null;
            }
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.setPackage(packageinfo.packageName);
            System.out.println("packageInfo.packageName="
                    + packageinfo.packageName);

            List<ResolveInfo> resolveinfoList = GlobalData.app.getPackageManager()
                    .queryIntentActivities(resolveIntent, 0);
            for (ResolveInfo resolveinfo : resolveinfoList) {
                // A null entry ends the search, and the method then returns null.
                if (resolveinfo == null) {
                    break;
                }
                String packageName = resolveinfo.activityInfo.packageName;
                String className = resolveinfo.activityInfo.name;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(packageName, className);
                intent.setComponent(cn);
                return intent;
            }
        } catch (PackageManager.NameNotFoundException e) {           
            e.printStackTrace();
        }       
        return null;
    }
    
    /**
     * Starts chmod without waiting for it or reading its exit status, so the mode may not have
     * changed when this returns. Only a failure to start the process is reported, through
     * printStackTrace.
     */
    public static void chmod(String permission, String path) {
        try {
            String[] command = {"chmod", permission, path};
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
