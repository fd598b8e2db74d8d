/*
 * Contract for the activity lifecycle callbacks that track foreground state, plus reading the
 * current background flag.
 */
package com.garvato.core.forebackground;

import android.app.Application;

import com.garvato.core.IBaseCore;

/**
 * Description: 监控进程是否在前台
 */

public interface IForeBackgroundCore extends IBaseCore {

    Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks();

    boolean isAppOnBackground();
}
