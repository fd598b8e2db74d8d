/*
 * Posts a call by name to an object through a Handler, and wraps chmod and APK installation.
 * sendMessage packs the method name and String arguments into a list. The Handler from getHandler
 * unpacks that list on its own thread and reflectively invokes the matching public method of class
 * c on object o.
 */
package com.duowan.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Tool {
    public static void sendMessage(Handler handler, String methodName, String... args) {
        if (handler != null) {
            List arr = new ArrayList();
            arr.add(methodName);
            for (String s : args) {
                arr.add(s);
            }
            Message msg = Message.obtain();
            // what carries the argument count. For sendMessage(h, "show", "a", "b") the list is
            // [show, a, b] and what is 2, so handleMessage looks up show(String, String) and calls
            // it with a and b.
            msg.what = arr.size() - 1;
            msg.obj = arr;
            handler.sendMessage(msg);
        }
    }
    
    public static Handler getHandler(final Class c, final Object o) {
        // The no-argument Handler binds to the Looper of the thread calling getHandler, so that
        // thread must have one. A missing method or a thrown exception is only printed.
        return new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                ArrayList list = (ArrayList) msg.obj;
                String methodName = list.remove(0).toString();
                Class[] types = new Class[msg.what];
                for (int i = 0; i < msg.what; i++) {
                    types[i] = String.class;
                }
                try {
                    Method method = c.getMethod(methodName, types);
                    method.invoke(o, list.toArray());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
    
    public static void chmod(String permission, String path) {
        try {
            String[] command = {"chmod", permission, path};
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public static void installApk(String path) {       
        // Sets mode 644 so the file is readable by others before its file Uri is handed to the
        // installer.
        SystemUtils.chmod("644", path);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalData.app.startActivity(intent);
    }
}
