/*
 * Runs an Android Service that, when created, moves itself to the foreground, loads the native
 * libraries, initializes audio configuration, data, parameters and the SDK, and then builds the
 * AudioEngine and attaches its listeners. The foreground step uses reflection: it first looks up
 * startForeground(int, Notification) and looks up setForeground(boolean) only if that fails. Both
 * calls go through invokeMethod, which logs failures instead of throwing them. Binding always
 * returns the one binder created with the instance. Destruction releases the configuration, the
 * engine and the data, in that order.
 */
package com.lorlator.mobile.mediasdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;

import com.lorlator.mobile.audio.AudioEngine;
import com.lorlator.mobile.audio.AudioListener;
import com.lorlator.mobile.audio.AudioStateListener;
import com.lorlator.mobile.audio.LorlaTorData;
import com.lorlator.mobile.audio.callback.AudioCallback;
import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.config.audio.AudioConfigManager;
import com.lorlator.mobile.util.CPUFeatures;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.startup.SdkInitializer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class YYMediaService extends Service {

    ServiceHolder serviceHolder;
    ServiceDelegate serviceDelegate;
    private AudioEngine mediaEngine;
    /**
     * Created once per service instance and returned to every client that binds.
     */
    private final IBinder binder = new ServiceBinder(this);
    private boolean initialized = false;
    /**
     * These listeners are built with this before onCreate runs, and onCreate attaches them to the
     * engine right after the engine is constructed.
     */
    private final MediaEventListener mediaEventListener = new MediaEventListener(this);
    private final ForegroundListener foregroundListener = new ForegroundListener(this);
    private AudioCallback audioCallback = new AudioCallbackAdapter(this);
    private AudioListener audioListener = new AudioListenerAdapter(this);
    private AudioStateListener audioStateListener = new AudioStateAdapter(this);
    /**
     * Exact parameter lists that getMethod uses to pick the overloads: startForeground(int,
     * Notification) and the one-boolean stopForeground and setForeground.
     */
    private static final Class[] START_FOREGROUND_ARG_TYPES = new Class[] {
            int.class, Notification.class
    };
    private static final Class[] STOP_FOREGROUND_ARG_TYPES = new Class[] {
            boolean.class
    };
    private static final Class[] SET_FOREGROUND_ARG_TYPES = new Class[] {
            boolean.class
    };
    private Method setForegroundMethod;
    private Method startForegroundMethod;
    private Method stopForegroundMethod;
    /**
     * Argument arrays are allocated once and refilled before each reflective call, so the calls in
     * onCreate do not build new arrays.
     */
    private Object[] foregroundFlagArgs = new Object[1];
    private Object[] startForegroundArgs = new Object[2];
    private Object[] stopForegroundArgs = new Object[1];

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // getMethod finds public methods, inherited ones included, so these resolve to
            // Service's own methods. If either lookup throws, both references are cleared, so the
            // if below takes the setForeground path.
            startForegroundMethod = getClass().getMethod("startForeground",
                    START_FOREGROUND_ARG_TYPES);
            stopForegroundMethod = getClass().getMethod("stopForeground",
                    STOP_FOREGROUND_ARG_TYPES);
        } catch (NoSuchMethodException e) {
            startForegroundMethod = null;
            stopForegroundMethod = null;
            Logger.error("yy-biz", "", e);
            try {
                setForegroundMethod = getClass().getMethod("setForeground", SET_FOREGROUND_ARG_TYPES);
            } catch (NoSuchMethodException e2) {
                Logger.error("yy-biz", "", e2);
            }
        }

        if (startForegroundMethod != null) {
            // 1024 is the notification id passed to startForeground, which requires a non-zero id;
            // the second argument is the notification built for the running Android version.
            startForegroundArgs[0] = Integer.valueOf(1024);
            startForegroundArgs[1] = buildForegroundNotification();
            invokeMethod(startForegroundMethod, startForegroundArgs);
        } else {
            // Fallback path: setForeground(true) is invoked with the one-element Boolean array.
            foregroundFlagArgs[0] = Boolean.TRUE;
            invokeMethod(setForegroundMethod, foregroundFlagArgs);
        }

        try {
            // A load failure arrives as UnsatisfiedLinkError, which is an Error and not an
            // Exception, so it must be caught by name. It is only logged, and onCreate goes on
            // with the init steps below.
            CPUFeatures.loadNativeLibrary();
            NativeLoader.load();
        } catch (UnsatisfiedLinkError e) {
            Logger.error("yy-media", "### load library failed in YYMediaService!!!", e);
        }

        AudioConfigManager.init();

        AudioManager audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxlevel = audioMgr.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        // getStreamMaxVolume returns the highest volume index, and one is added to it; for example
        // a maximum index of 5 is stored as 6, which counts the levels 0 through 5.
        AudioConfigManager.getInstance().setMaxVolumeLevel(maxlevel + 1);

        LorlaTorData.init(this);
        AudioParams.init();

        SdkInitializer.initialize();

        // The engine is built only after the config, data, params and SDK init calls above, and
        // both listeners are attached before onCreate returns.
        mediaEngine = new AudioEngine(this);
        mediaEngine.setMediaEventListener(mediaEventListener);
        mediaEngine.setForegroundListener(foregroundListener);

        Logger.info("yy-media", "[YYMediaService]created.");

    }

    @Override
    public void onDestroy() {
        Logger.info("yy-media", "[YYMediaService]destroying..");
        super.onDestroy();

        // Releases run after super.onDestroy in the order config, engine, data. mediaEngine is
        // non-null here only if onCreate reached the point where the engine was created.
        AudioConfigManager.release();
        mediaEngine.release();
        LorlaTorData.release();

        Logger.info("yy-media", "[YYMediaService]destroyed.");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info("yy-media", "[YYMediaService]on bind by yymedia client.");
        return binder;
    }

    private Notification buildForegroundNotification() {
        // Below Android O a bare Notification is returned. From O on, a notification must name a
        // channel, so a low-importance channel is created under a fixed id. The app icon is set
        // because a foreground notification needs a small icon.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new Notification();
        }
        String channelId = "yymedia_service";
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel(channelId, "Media",
                NotificationManager.IMPORTANCE_LOW));
        return new Notification.Builder(this, channelId)
                .setSmallIcon(getApplicationInfo().icon)
                .build();
    }

    /**
     * Runs the reflected method on this service. An exception thrown inside the target arrives
     * wrapped in InvocationTargetException, and an inaccessible method raises
     * IllegalAccessException. Both are logged and swallowed, so a failed foreground call does not
     * stop onCreate, but unchecked exceptions thrown by invoke itself still propagate.
     */
    private void invokeMethod(Method m, Object[] args) {
        try {
            m.invoke(this, args);
        } catch (InvocationTargetException e) {
            Logger.error("yy-biz", "invokeMethod", e);
        } catch (IllegalAccessException e) {
            Logger.error("yy-biz", "invokeMethod", e);
        }
    }
}
