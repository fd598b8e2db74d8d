/*
 * Base strategy for resolving a plugin: resolvePlugin runs preloadPlugin and calls loadPlugin only
 * when it succeeds, and by default every plugin is accepted and the hooks do nothing.
 */
package com.yy.android.small.launcher;

import android.content.Context;

import com.yy.android.small.plugin.Plugin;

public abstract class PluginLauncher {

    public void setUp(Context context) {
        // Do nothing.
    }

    /**
     * Called once per launcher after every plugin in a load batch has gone through launch.
     */
    public void postSetUp() {
        // Do nothing.
    }
    /**
     * 加载插件。
     * @param plugin
     * @return 是否成功加载
     */
    public boolean resolvePlugin(Plugin plugin) {
        if (!preloadPlugin(plugin)) {
            return false;
        }
        loadPlugin(plugin);
        return true;
    }

    public boolean preloadPlugin(Plugin plugin) {
        return true;
    }

    public void loadPlugin(Plugin plugin) {
        // Do nothing.
    }
}
