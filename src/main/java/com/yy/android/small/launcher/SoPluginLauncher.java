/*
 * Accepts a plugin only when a subclass reports supported types and the plugin's apk parses; the
 * resulting parser is attached to the plugin, which closes it in postLaunch.
 */
package com.yy.android.small.launcher;

import com.yy.android.small.plugin.Plugin;
import com.yy.android.small.plugin.PluginParser;

import java.io.File;

public abstract class SoPluginLauncher extends PluginLauncher {

    private static final String TAG = "SoBundle";

    @Override
    public boolean preloadPlugin(Plugin plugin) {
        String[] mimeTypes = getSupportingTypes();
        // Only whether the array is null matters here; its contents are not read.
        if (mimeTypes == null) {
            return false;
        }
        File bundle = plugin.apkFile();
        PluginParser parser = PluginParser.parsePackage(bundle);
        if (parser != null){
            plugin.setParser(parser);
        } else {
            return false;
        }
        return true;

    }

    protected abstract String[] getSupportingTypes();

}
