package com.yy.android.small.pluginbase;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

/**
 * The plugin manager.
 */
public interface IPluginManager {

    /**
     * Register a plugin obj.
     * 
     * @param clazz Plugin iterface class.
     * @param plugin Plugin obj.
     */
    <T> void register(Class<T> clazz, T plugin);

    /**
     * Unregister a plugin obj.
     * 
     * @param clazz Plugin iterface class.
     */
    <T> void unregister(Class<T> clazz);

    /**
     * Query a plugin obj.
     * 
     * @param clazz Plugin iterface class.
     * @return T Plugin object.
     */
    <T> T query(Class<T> clazz);

    /**
     * Start an action.
     * 
     * @param intent Intent to start the action.
     * @param activity Current activity.
     */
    void startAction(Intent intent, Activity activity);

    /**
     * Start an action.
     * 
     * @param intent Intent to start.
     * @param activity Current activity.
     * @param parent Parent container.
     */
    void startAction(Intent intent, Activity activity, ViewGroup parent);

}
