/*
 * Installs a plugin by unzipping an archive into a destination directory, then scanning the
 * top-level names there for classes.dex and passing it to generateOptimizedDex. A false result
 * from that step, or any exception, makes install return false.
 */
package com.yy.small.pluginmanager;

import com.yy.small.pluginmanager.file.FileUtils;
import com.yy.small.pluginmanager.logging.Logging;

import java.io.File;

class PluginInstaller {
    private static String TAG = "PluginInstaller";

    PluginInstaller() {
    }

    boolean install(String srcFile, String desDir) {
        Logging.info(TAG, "install plugin, dest path: %s", desDir);
        try {
            FileUtils.unzip(srcFile, desDir);
            File dir = new File(desDir);
            // If the destination is missing or unreadable, list() returns null. The loop then
            // throws, and the catch turns that into false.
            for (String file : dir.list()) {
                Logging.info(TAG, "file: %s", file);
                // Only an exact top-level "classes.dex" triggers the dex step. Entries inside
                // subdirectories are not seen.
                if ("classes.dex".equals(file) && !generateOptimizedDex(dir.getAbsolutePath(), file)) {
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            Logging.error(TAG, "install plugin error: %s", ex);
            return false;
        }
    }

    private boolean generateOptimizedDex(String dexDir, String dexPath) {
        Logging.info(TAG, "generate optimized dex, dir: %s, file: %s", dexDir, dexPath);
        return true;
    }
}
