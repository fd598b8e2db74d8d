/*
 * Holds a plugin directory, a config version and a list of plugins. The setters are
 * package-private, so only code in this package, such as the Json parsers, fills it in.
 */
package com.yy.small.pluginmanager;

import java.util.List;

public class PluginConfig {
    private String mPluginDir;
    private List<PluginInfo> mPluginList;
    private String mVersion;

    public String pluginDir() {
        return this.mPluginDir;
    }

    public String configVersion() {
        return this.mVersion;
    }

    public List<PluginInfo> pluginList() {
        return this.mPluginList;
    }

    void setPluginDir(String str) {
        this.mPluginDir = str;
    }

    void setPluginVersion(String str) {
        this.mVersion = str;
    }

    void setPlugins(List<PluginInfo> list) {
        this.mPluginList = list;
    }
}
