/*
 * Bound Android service that puts itself in the foreground when created and loads the CPU-feature
 * and video native libraries. It looks up the foreground calls by reflection: startForeground(int,
 * Notification) first, with setForeground(boolean) as the fallback when startForeground or
 * stopForeground is missing. Clients reach the service through the binder returned by onBind, and
 * onDestroy only logs.
 */
package com.lorlator.mobile.videosdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.lorlator.mobile.util.CPUFeatures;
import com.lorlator.mobile.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class YYVideoService extends Service {
    /**
     * Parameter type arrays for the reflective lookups. They must match the target signatures
     * exactly, or getMethod throws NoSuchMethodException.
     */
    private static final Class[] SET_FOREGROUND_PARAM_TYPES = {Boolean.TYPE};
    private static final Class[] START_FOREGROUND_PARAM_TYPES = {Integer.TYPE, Notification.class};
    private static final Class[] STOP_FOREGROUND_PARAM_TYPES = {Boolean.TYPE};
    private final IBinder binder = new ServiceBinder(this);
    /**
     * Reused argument arrays for Method.invoke, filled just before each call.
     */
    private Object[] boolArgs = new Object[1];
    private Object[] startArgs = new Object[2];
    private Object[] stopArgs = new Object[1];
    private Method setForegroundMethod;
    private Method startForegroundMethod;
    private Method stopForegroundMethod;

    @Override
    public void onCreate() {
        super.onCreate();
        // getMethod searches public methods, including inherited ones, so these resolve against
        // Service. Both lookups share one try, so if either fails both fields are cleared.
        try {
            this.startForegroundMethod = getClass().getMethod("startForeground", START_FOREGROUND_PARAM_TYPES);
            this.stopForegroundMethod = getClass().getMethod("stopForeground", STOP_FOREGROUND_PARAM_TYPES);
        } catch (NoSuchMethodException e) {
            this.stopForegroundMethod = null;
            this.startForegroundMethod = null;
            Logger.error("yy-biz", "", e);
            try {
                this.setForegroundMethod = getClass().getMethod("setForeground", SET_FOREGROUND_PARAM_TYPES);
            } catch (NoSuchMethodException e2) {
                Logger.error("yy-biz", "", e2);
            }
        }
        if (this.startForegroundMethod != null) {
            // 1024 is the notification id passed to startForeground.
            this.startArgs[0] = Integer.valueOf(1024);
            this.startArgs[1] = buildForegroundNotification();
            invokeMethod(this.startForegroundMethod, this.startArgs);
        } else {
            this.boolArgs[0] = Boolean.valueOf(true);
            invokeMethod(this.setForegroundMethod, this.boolArgs);
        }
        try {
            // CPUFeatures is loaded before YYVideo. If either throws UnsatisfiedLinkError, the
            // rest of the try is skipped and the error is only logged, so the service still
            // finishes onCreate.
            CPUFeatures.loadNativeLibrary();
            YYVideo.loadNativeLibrary();
        } catch (UnsatisfiedLinkError e3) {
            Logger.error("yy-media", "### load library failed in YYVideoService!!!", e3);
        }
    }

    @Override
    public void onDestroy() {
        Logger.info("yy-video", "### YYVideoService onDestroy()");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info("yy-video", "### YYVideoService onBind()");
        return this.binder;
    }

    private Notification buildForegroundNotification() {
        // Before Android O no channel is needed, so an empty Notification is enough; from O on, a
        // notification must name a channel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new Notification();
        }
        String channelId = "yyvideo_service";
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists with the same values does nothing, so repeated
        // onCreate calls do not duplicate it.
        nm.createNotificationChannel(new NotificationChannel(channelId, "Video",
                NotificationManager.IMPORTANCE_LOW));
        // The application's own icon serves as the small icon, which the builder needs for a
        // visible notification.
        return new Notification.Builder(this, channelId)
                .setSmallIcon(getApplicationInfo().icon)
                .build();
    }

    /**
     * Exceptions thrown by the target, and access errors, are logged and swallowed, so callers
     * never see them.
     */
    private void invokeMethod(Method method, Object[] args) {
        try {
            method.invoke(this, args);
        } catch (InvocationTargetException e) {
            Logger.error("yy-biz", "invokeMethod", e);
        } catch (IllegalAccessException e2) {
            Logger.error("yy-biz", "invokeMethod", e2);
        }
    }
}
