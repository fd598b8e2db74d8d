/*
 * Carries method calls to a Handler's thread: sendMessage packs a method name and String arguments
 * into a Message, and the Handler from getHandler invokes the matching public method on a fixed
 * object by reflection. The rest runs chmod in a child process and opens the installer for an APK.
 */
package com.duowan.yb.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统辅助工具
 * 
 */
public class Tool
{
    public static void sendMessage(Handler handler, String methodName, String... args)
    {
        if (handler != null)
        {
            List list = new ArrayList();
            list.add(methodName);

            for (String parameter : args)
            {
                list.add(parameter);
            }

            Message msg = Message.obtain();
            // what holds the argument count; for example sendMessage(h, "show", "a", "b") sends
            // the list [show, a, b] with what 2.
            msg.what = list.size() - 1;
            msg.obj = list;

            handler.sendMessage(msg);
        }
    }

    public static Handler getHandler(final Class clazz, final Object instance)
    {
        // The no-argument Handler binds to the Looper of the thread calling getHandler, so the
        // reflected methods run on that thread.
        return new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                ArrayList list = (ArrayList) msg.obj;
                // Removing the name leaves only the arguments, so toArray lines up with the
                // all-String parameter list built from what; "show" with what 2 resolves to
                // show(String, String).
                String methodName = list.remove(0).toString();

                Class[] classes = new Class[msg.what];

                for (int i = 0; i < msg.what; i++)
                {
                    classes[i] = String.class;
                }

                try
                {
                    Method reflectMethod = clazz.getMethod(methodName, classes);

                    reflectMethod.invoke(instance, list.toArray());
                }
                catch (Exception e)
                {
                    // A missing or non-public method, or an exception it throws, is only printed.
                    e.printStackTrace();
                }
            }
        };
    }

    public static void chmod(String pro, String path)
    {
        try
        {
            String[] command = { "chmod", pro, path };
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * @param apkFile
     */
    public static void installApk(String apkFile)
    {
        // The chmod process is not awaited, so it may still be running when the installer starts.
        SystemUtils.chmod("755", apkFile);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkFile)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalData.app.startActivity(intent);
    }
}
