/*
 * Mutable record of one plugin's id, package, version and launch settings.
 */
package com.yy.small.pluginmanager;

public class PluginInfo {
    public String id;
    public String launchMode;
    public int loadMode;
    public String packageName;
    public String version;
}
