package com.yy.android.small.pluginbase;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

/**
 * Entry point of a plugin: the enum PluginEntryPoint.INSTANCE in the plugin's package.
 */
public interface IPluginEntryPoint {

    /**
     * Called once when the plugin is activated.
     *
     * @param pluginManager The host's plugin manager.
     */
    void initialize(IPluginManager pluginManager);

    /**
     * Runs an action the host routed to the plugin.
     *
     * @param intent Intent of the action.
     * @param activity Current activity.
     * @param parentView Parent container, or null.
     */
    void mainEntry(Intent intent, Activity activity, ViewGroup parentView);
}
