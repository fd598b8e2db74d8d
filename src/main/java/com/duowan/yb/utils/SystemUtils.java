/*
 * Logs debug messages tagged with their call site, and wraps package-manager and process calls
 * made through the shared GlobalData.app context. The i, v, d and e overloads all feed println,
 * which writes to Logcat only while GlobalData.getDebug() is true. getSign returns a package's
 * first signature, and hasInstall reads a non-null signature as installed. run and getAppIntent
 * find a launchable activity, installApk opens the system installer for an APK file, and chmod
 * changes file modes in a child process.
 */
package com.duowan.yb.utils;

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

/**
 * 系统辅助工具
 * 
 */
public class SystemUtils
{
    /**
     * 格式化输出，附带调用位置
     * 
     * @param priority
     * @param tag
     * @param msg
     * @param args
     */
    public static void println(int priority, String tag, String msg, Object... args)
    {
        if (GlobalData.getDebug())
        {
            // Index 4 assumes exactly one wrapper (i, v, d or e) between the real caller and
            // println; calling println directly reports the frame one level further out.
            StackTraceElement e = Thread.currentThread().getStackTrace()[4];

            // Formatting runs only when arguments are given, so text such as "50% done" logged
            // without args is kept literally rather than parsed as a format string.
            if (args.length > 0)
            {
                msg = String.format(msg, args);
            }

            msg = msg + "  Log At:" + e.getClassName() + ", " + e.getMethodName();
            msg = msg + ", Line:" + e.getLineNumber();

            Log.println(priority, tag, msg);
        }
    }

    public static void i(String msg)
    {
        println(Log.INFO, "YB", msg);
    }

    public static void i(String msg, Object... args)
    {
        println(Log.INFO, "YB", msg, args);
    }

    public static void i(String tag, String msg, Object... args)
    {
        println(Log.INFO, tag, msg, args);
    }

    public static void v(String msg)
    {
        println(Log.VERBOSE, "YB", msg);
    }

    public static void v(String msg, Object... args)
    {
        println(Log.VERBOSE, "YB", msg, args);
    }

    public static void v(String tag, String msg, Object... args)
    {
        println(Log.VERBOSE, tag, msg, args);
    }

    public static void d(String msg)
    {
        println(Log.DEBUG, "YB", msg);
    }

    public static void d(String msg, Object... args)
    {
        println(Log.DEBUG, "YB", msg, args);
    }

    public static void d(String tag, String msg, Object... args)
    {
        println(Log.DEBUG, tag, msg, args);
    }

    public static void e(String msg)
    {
        println(Log.ERROR, "YB", msg);
    }

    public static void e(String msg, Object... args)
    {
        println(Log.ERROR, "YB", msg, args);
    }

    public static void e(String tag, String msg, Object... args)
    {
        println(Log.ERROR, tag, msg, args);
    }

    /**
     * 取得指定包名的签名
     * @param packageName
     * @return 签名，未安装时为null
     */
    public static String getSign(String packageName)
    {
        String signStr = null;
        PackageManager pm = GlobalData.app.getPackageManager();

        try
        {
            // GET_SIGNATURES makes the package manager fill info.signatures; only its first entry
            // is kept, in its character-string form.
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            if (info != null)
            {
                signStr = info.signatures[0].toCharsString();
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }

        return signStr;
    }

    /**
     * 判断指定包名是否已经安装
     * 
     * @param packageName
     * @return
     */
    public static boolean hasInstall(String packageName)
    {
        String signStr = getSign(packageName);

        return signStr != null;
    }

    public static void installApk(String path)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when GlobalData.app is not an
        // Activity context.
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        GlobalData.app.startActivity(intent);
    }

    public static void run(String packageName)
    {
        PackageManager pm = GlobalData.app.getPackageManager();

        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // then nothing is started.
        Intent intent = pm.getLaunchIntentForPackage(packageName);

        if (intent != null)
        {
            GlobalData.app.startActivity(intent);
        }
    }

    /**
     * 根据包名得到可启动Acitity的Intent
     * 
     * @param packageName
     * @return Intent
     */
    public static Intent getAppIntent(String packageName)
    {
        PackageInfo packageinfo = null;
        List<ResolveInfo> list = null;
        Intent intent = null;

        try
        {
            // Flags 0 fetch only basic package data as an existence check; a missing package
            // throws NameNotFoundException, which is printed and turned into null.
            packageinfo = GlobalData.app.getPackageManager().getPackageInfo(packageName, 0);
            if (packageinfo == null)
            {
                System.out.println("packageInfo==null");
                return null;
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {

            e.printStackTrace();
            return null;
        }
        // The probe has ACTION_MAIN and no category, and setPackage limits it to this package, so
        // the query lists the package's activities with a MAIN filter and only the first one
        // returned is used.
        intent = new Intent(Intent.ACTION_MAIN, null);
        intent.setPackage(packageinfo.packageName);
        System.out.println("packageInfo.packageName=" + packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        list = GlobalData.app.getPackageManager().queryIntentActivities(intent, 0);
        if (list.size() > 0)
        {
            ResolveInfo ri = list.iterator().next();
            if (ri != null)
            {
                String pkg = ri.activityInfo.packageName;
                String cls = ri.activityInfo.name;

                // The result is rebuilt as an explicit ACTION_MAIN plus CATEGORY_LAUNCHER intent
                // naming that component; null comes back when no MAIN activity was found.
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                ComponentName cn = new ComponentName(pkg, cls);
                intent.setComponent(cn);
                return intent;
            }
        }
        return null;
    }

    public static void chmod(String pro, String path)
    {
        try
        {
            String[] command = { "chmod", pro, path };
            Runtime runtime = Runtime.getRuntime();
            // exec returns once the process starts; its exit status is not checked and it is not
            // awaited, so the mode change may still be pending when this method returns.
            runtime.exec(command);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
