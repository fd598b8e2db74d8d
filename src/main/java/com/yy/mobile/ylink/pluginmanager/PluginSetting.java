/*
 * Holds process-wide plugin settings: a mutable debug flag plus fixed folder names, template IDs
 * and the entry class and method names used to reach plugin code.
 */
package com.yy.mobile.ylink.pluginmanager;

public class PluginSetting {
    /**
     * Static and writable by anyone, either directly or through setDebugMode, so every reader sees
     * the last value set.
     */
    public static boolean isDebugMode = false;
    public static final String DIR_LIVE_PLUGIN_DEBUG = "live_plugin_debug";
    public static final String DIR_LIVE_PLUGIN = "live_plugin";

    public static final String ID_TEMPLATE_GENERAL = "general";
    public static final String ID_TEMPLATE_ENTERTAINMENT = "entertainment";
    public static final String ID_TEMPLATE_MOBILELIVE = "mobilelive";
    /**
     * These two constants name a class and a method on it, kept together as one entry point.
     */
    public static final String PLUGIN_ENTRY_CLASS = "me.kaede.ylinkplugindemo.PluginManager";
    public static final String PLUGIN_INIT_METHOD = "getComponent";

    public static void setDebugMode(boolean debug) {
        isDebugMode = debug;
    }
}
