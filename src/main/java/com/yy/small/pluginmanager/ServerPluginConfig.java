/*
 * Holds a parsed server plugin configuration: plugin directory name, config version and plugin
 * list, filled through package-private setters and read through public accessors.
 */
package com.yy.small.pluginmanager;

import java.util.List;

public class ServerPluginConfig {
    /**
     * Remains "plugins" unless setPluginDir is called.
     */
    private String mPluginDir = "plugins"; // 默认为plugins
    private String mVersion;
    /**
     * Null until setPlugins is called; the setter stores the given list itself.
     */
    private List<ServerPluginInfo> mPluginList;

    public String pluginDir() {
        return mPluginDir;
    }

    public String configVersion() {
        return mVersion;
    }

    public List<ServerPluginInfo> pluginList() {
        return mPluginList;
    }

    void setPluginDir(String pluginDir) {
        mPluginDir = pluginDir;
    }

    void setPluginVersion(String pluginVersion) {
        mVersion = pluginVersion;
    }

    void setPlugins(List<ServerPluginInfo> plugins) {
        mPluginList = plugins;
    }

}
