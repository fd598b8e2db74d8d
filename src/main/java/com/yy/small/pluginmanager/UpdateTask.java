/*
 * Downloads each plugin in a list, verifies its MD5, reports the download, installs it into a
 * per-id, per-version directory and notifies a listener. Everything after the download happens in
 * PluginHttpClient callbacks. Each installed plugin is removed from the shared list under its
 * lock, and onAllPluginsUpdateSuccess fires when the list becomes empty. A plugin that fails to
 * download, verify or install stays in the list, so the all-done callback is then not sent.
 * setUpdateListener belongs before run, since callbacks read the field when they fire.
 */
package com.yy.small.pluginmanager;

import android.content.Context;

import com.yy.small.pluginmanager.http.Http;
import com.yy.small.pluginmanager.http.PluginHttpClient;
import com.yy.small.pluginmanager.logging.Logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class UpdateTask {

    private static final String TAG = "PluginUpdate";

    private final Context mContext;
    private final PluginHttpClient mHttpClient;
    /**
     * The caller's list, not a copy; successful installs remove entries, and its own monitor
     * guards that removal and the emptiness test.
     */
    private final List<ServerPluginInfo> mPluginsToUpdate;
    private final PluginInstaller mPluginInstaller = new PluginInstaller();
    private final String mPluginRootDir;

    interface UpdateListener {
        void onPluginUpdateSuccess(ServerPluginInfo plugin);
        void onAllPluginsUpdateSuccess();
    }

    /**
     * May stay null; each callback checks it before use.
     */
    private UpdateListener mUpdateListener;

    UpdateTask(Context context, PluginHttpClient httpClient, List<ServerPluginInfo> plugins, String pluginsRootDir) {
        mContext = context;
        mPluginsToUpdate = plugins;
        mPluginRootDir = pluginsRootDir;
        mHttpClient = httpClient;
    }

    UpdateTask setUpdateListener(UpdateListener listener) {
        mUpdateListener = listener;
        return this;
    }

    /**
     * Issues one download per plugin; all further work happens in the download callbacks.
     */
    void run() {
        downloadPlugins(mPluginsToUpdate);
    }

    private void downloadPlugins(List<ServerPluginInfo> plugins) {
        for (final ServerPluginInfo plugin : plugins) {
            downloadPlugin(plugin);
        }
    }

    private void downloadPlugin(final ServerPluginInfo plugin) {
        Logging.info(TAG, "download plugin: %s", plugin.id);

        final String pluginDir = getPluginDir(plugin);
        // For root "/r", id "p", version "2" and package "com.a.b" this gives
        // /r/p/2/libcom_a_b.apk.
        String targetFileName = pluginDir + File.separator + getPluginSourceFileName(plugin.packageName) + ".apk";
        mHttpClient.download(plugin.url, targetFileName, new Http.DownloadCallback() {
            @Override
            public void onSuccess(String targetPath) {
                Logging.info(TAG, "plugin download success: %s, path: %s", plugin.id, targetPath);

                // A mismatched file is deleted, and the plugin is neither reported, installed nor
                // removed from the pending list.
                if (!isMd5Matched(targetPath, plugin.md5)) {
                    Logging.error(TAG, "plugin md5 mismatch: %s, path: %s", plugin.id, targetPath);
                    new File(targetPath).delete();
                    return;
                }

                reportDownloadSuccess(plugin);

                // Installs from the downloaded apk into the same version directory that holds it.
                if (mPluginInstaller.install(targetPath, pluginDir)) {

                    Logging.info(TAG, "plugin install success: %s", plugin.id);
                    if (mUpdateListener != null) {
                        mUpdateListener.onPluginUpdateSuccess(plugin);
                    }

                    boolean hasAllPluginsUpdated = false;
                    // Removal and the emptiness test share one lock, so when callbacks finish
                    // together only the one removing the last entry sees the list empty.
                    synchronized (mPluginsToUpdate) {
                        mPluginsToUpdate.remove(plugin);
                        hasAllPluginsUpdated =  mPluginsToUpdate.isEmpty();
                    }

                    if (hasAllPluginsUpdated) {
                        if (mUpdateListener != null) {
                            Logging.info(TAG, "all plugin install success");
                            mUpdateListener.onAllPluginsUpdateSuccess();
                        }
                    }
                } else {
                    Logging.error(TAG, "plugin install failed: %s", plugin.id);
                }
            }

            @Override
            public void onError(int code, String message) {
                Logging.error(TAG, "download plugin error, id: %s, url: %s code: %d, message: %s",
                        plugin.id, plugin.url, code, message);
            }
        });
    }

    /**
     * Posts the plugin id, version, rule id and device IMEI; the response is only logged and does
     * not affect installation.
     */
    private void reportDownloadSuccess(ServerPluginInfo plugin) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", 10001);
        params.put("pluginId", plugin.id);
        params.put("pluginVer", plugin.version);
        params.put("ruleId", plugin.ruleId);
        params.put("imei", PhoneUtils.getIMEI(mContext));

        mHttpClient.post("https://plugin-report.example/plugin/android/downloaded_report", params, new Http.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logging.info(TAG, "report success");
            }

            @Override
            public void onError(int code, String message) {
                Logging.error(TAG, "report error");
            }
        });
    }

    private String getPluginDir(ServerPluginInfo plugin) {
        return getPluginDir(plugin.id, plugin.version);
    }

    private String getPluginDir(String pluginId, String pluginVersion) {
        return getPluginsRootDir()
                + File.separator
                + pluginId
                + File.separator
                + pluginVersion;
    }

    private String getPluginsRootDir() {
        return mPluginRootDir;
    }


    /**
     * replaceAll takes a regex, so the dot is escaped; "com.a.b" becomes "libcom_a_b".
     */
    private String getPluginSourceFileName(String packageName) {
        return "lib" + packageName.replaceAll("\\.", "_");
    }

    /**
     * Streams the file through MD5 in 8 KB chunks and compares the lowercase hex digest, ignoring
     * case, with the trimmed expected value. A null or blank expected value counts as a match, so
     * such plugins skip verification; any read or algorithm error counts as a mismatch.
     */
    private static boolean isMd5Matched(String filePath, String expectedMd5) {
        if (expectedMd5 == null || expectedMd5.trim().isEmpty()) {
            return true;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(filePath);
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two hex digits per byte give a 32-character digest; masking keeps each byte in
                // 0..255, so byte -1 prints as "ff".
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString().equalsIgnoreCase(expectedMd5.trim());
        } catch (Exception e) {
            Logging.error(TAG, "compute md5 error: %s", e);
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    Logging.error(TAG, "close stream error: %s", e);
                }
            }
        }
    }
}
