/*
 * Tracks whether the app process is in the foreground by watching activity start and stop events
 * and checking the process importance through ActivityManager. The lazily built callbacks object
 * and isAppOnBackground share one flag, mIsAppOnBackground. On each edge of that flag,
 * IForeBackgroundClient listeners are told through notifyClients with the method name
 * "onBack2foreground" or "onFore2background". A locked screen counts as background, so unlocking
 * and restarting an activity can report a return to the foreground.
 */
package com.garvato.core.forebackground;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;

import java.util.List;

/**
 * Description: 监控进程是否在前台
 */

public class ForeBackgroundCoreImpl extends AbstractBaseCore implements IForeBackgroundCore {
    private static final String TAG = "ForeBackgroundCore";
    /**
     * Starts true, so the first started activity that finds the process in the foreground reports
     * a background-to-foreground transition.
     */
    private boolean mIsAppOnBackground = true;
    private Application.ActivityLifecycleCallbacks mActivityCallbacks;

    public ForeBackgroundCoreImpl() {
    }

    @Override
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        // Built once and then reused, so every caller gets the same callbacks instance and the
        // same shared flag.
        if (mActivityCallbacks == null) {
            mActivityCallbacks = new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    if (activity != null) {
                        // The process is checked only while the flag says background, so starting
                        // more activities while already in the foreground sends no repeat
                        // notification.
                        if (mIsAppOnBackground) {
                            boolean foreground = !isBackgroundRunning(activity);
                            if (foreground) {
                                // If the check still reports background, for example because the
                                // keyguard is up, the flag stays true and a later start can fire
                                // the notification.
                                mIsAppOnBackground = false;
                                MLog.info(TAG, "%s onActivityStarted, APP background -> foreground", activity);
                                notifyClients(IForeBackgroundClient.class, "onBack2foreground");
                            }
                        }
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (activity != null) {
                        boolean background = isBackgroundRunning(activity);
                        // Notifies only on a foreground-to-background edge; the flag is then
                        // overwritten either way, so stopping one activity while the process is
                        // still visible keeps it false.
                        if (!mIsAppOnBackground && background) {
                            MLog.info(TAG, "%s onActivityStopped, APP foreground -> background", activity);
                            notifyClients(IForeBackgroundClient.class, "onFore2background");
                        }
                        mIsAppOnBackground = background;
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };
        }
        return mActivityCallbacks;
    }

    @Override
    public boolean isAppOnBackground() {
        return mIsAppOnBackground;
    }

    /**
     * Finds this app's process by a case-insensitive match on the package name and treats it as
     * background unless its importance is FOREGROUND or VISIBLE, or the keyguard restricts input.
     * Returns false when no process matches, the manager or process list is null, or an exception
     * is thrown, so those cases read as foreground.
     */
    private boolean isBackgroundRunning(Activity context) {
        boolean isInBackground = false;
        try {
            String packageName = context.getPackageName();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
                if (runningProcesses != null) {
                    for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                        if (processInfo.processName.equalsIgnoreCase(packageName)) {
                            isInBackground = (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                    && processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE);
                            boolean screenLocked = keyguardManager.inKeyguardRestrictedInputMode();
                            // a locked screen also counts as background
                            if (isInBackground || screenLocked) {
                                isInBackground = true;
                            }
                            // Stops at the first process whose name equals the package name;
                            // processes named with a ":suffix" don't match.
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The result keeps whatever value was set before the exception, false if none.
            MLog.error(TAG, "isBackgroundRunning error", e, new Object[0]);
        }
        return isInBackground;
    }
}
