/*
 * Singleton that manages plugin configuration. start runs once: init records the context and appId
 * and wires up logging, HTTP and preferences; then the built-in config is read from the
 * "plugins.json" asset, and device details plus current plugin versions are posted to the server.
 * On a parsed reply, updatePlugins downloads any plugin versions not yet installed through
 * UpdateTask and saves the server config as the one to run after every download succeeds. With
 * nothing to download, it saves the config only if it differs from the current one.
 * getPluginConfig prefers that saved config over the built-in one. setup installs the built-in
 * plugins from packaged ".so" files.
 */
package com.yy.small.pluginmanager;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.yy.small.pluginmanager.file.FileUtils;
import com.yy.small.pluginmanager.http.Http;
import com.yy.small.pluginmanager.http.PluginHttpClient;
import com.yy.small.pluginmanager.http.SimpleHttpRequester;
import com.yy.small.pluginmanager.logging.LogcatLogger;
import com.yy.small.pluginmanager.logging.Logging;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

enum PluginManager {
    INSTANCE;

    private static final String TAG = "PluginManager";
    private String mBuiltInPluginDirectory;
    private PluginConfig mBuiltInPlugins;
    private Context mContext;
    /**
     * Maps plugin id to a map of version to info for installed plugins. It is loaded lazily by
     * readLocalPlugins, and updateLocalPlugins dereferences it, so readLocalPlugins must run
     * first; setup and updatePlugins both call it before anything can record a plugin.
     */
    private HashMap<String, HashMap<String, ServerPluginInfo>> mLocalPlugins;
    private final PluginInstaller mPluginInstaller = new PluginInstaller();
    /**
     * Set before any work, so a second call to start does nothing.
     */
    private boolean mHasStarted = false;
    private final PluginHttpClient mHttpClient = new PluginHttpClient();

    PluginManager() {
    }

    public void init(Context context, String appId) {
        // mContext doubles as the initialised flag. Later calls are ignored even if they pass a
        // different context or appId.
        if (this.mContext == null) {
            Logging.setLogger(new LogcatLogger());
            Http.setRequester(new SimpleHttpRequester());
            PluginPreferences.init(context);
            this.mContext = context;
            this.mHttpClient.setAppId(appId);
        }
    }

    public void start(Context context, String appId) {
        if (!this.mHasStarted) {
            this.mHasStarted = true;
            Logging.info(TAG, "plugin manager start, appId: %s", appId);
            init(context, appId);
            loadLocalLatestConfig();
            downloadConfigFromServer();
        }
    }

    public void setBuiltInPluginsDirectory(String dir) {
        this.mBuiltInPluginDirectory = dir;
    }

    private void loadLocalLatestConfig() {
        if (this.mBuiltInPlugins == null) {
            this.mBuiltInPlugins = loadBuiltInPlugins();
        }
    }

    private PluginConfig loadBuiltInPlugins() {
        String json = readBuiltInPluginsFileFromAssets();
        return Json.parseBuiltInPluginConfig(json);
    }

    private String readBuiltInPluginsFileFromAssets() {
        return FileUtils.readAssetsFile(this.mContext, "plugins.json");
    }

    private void downloadConfigFromServer() {
        Logging.info(TAG, "download config from server", new Object[0]);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", 0);
        params.put("systemVer", Build.VERSION.RELEASE);
        params.put("appChannel", "xiaomi");
        params.put("device", PhoneUtils.getDeviceId());
        params.put("manufacturer", PhoneUtils.getManufacturer());
        // A JSON array of {id, version} built from the current run config. It is null if that
        // building fails.
        params.put("pluginVers", getCurrentPluginsJson());
        params.put("imei", PhoneUtils.getIMEI(this.mContext));
        params.put("sequence", "xx");
        // A failed request is only logged, and no retry is made here.
        this.mHttpClient.post(BuildConfig.SERVER_QUERY_ALL_URL, params, new Http.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logging.info(PluginManager.TAG, "downloadConfigFromServer success res = %s", result);
                ServerPluginConfig config = PluginManager.this.parseServerConfig(result);
                if (config == null) {
                    Logging.error(PluginManager.TAG, "parse server config failed");
                } else {
                    PluginManager.this.updatePlugins(config);
                }
            }

            @Override
            public void onError(int code, String message) {
                Logging.info(PluginManager.TAG, "downloadConfigFromServer failed res = %s", message);
            }
        });
    }

    /**
     * Uses getPluginConfig, so it reports the saved run config if there is one and otherwise the
     * built-in config. Any exception, for instance from a null config, yields null.
     */
    private JSONArray getCurrentPluginsJson() {
        JSONArray array = new JSONArray();
        try {
            PluginConfig config = getPluginConfig();
            for (PluginInfo plugin : config.pluginList()) {
                JSONObject object = new JSONObject();
                object.put("id", plugin.id);
                object.put("version", plugin.version);
                array.put(object);
            }
            return array;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void updatePlugins(final ServerPluginConfig config) {
        Logging.info(TAG, "update plugins", new Object[0]);
        // The server-provided directory is resolved under the files dir and canonicalised. A value
        // like "../other" lands beside the files dir and is rejected before anything is written.
        if (!isInsideFilesDir(getPluginsRootDir(config.pluginDir()))) {
            Logging.error(TAG, "invalid plugin dir: %s", config.pluginDir());
            return;
        }
        HashMap<String, HashMap<String, ServerPluginInfo>> localPlugins = readLocalPlugins();
        List<ServerPluginInfo> pluginsToUpdate = sortPluginsToUpdate(config, localPlugins);
        // If any server plugin version is not installed, each download success is recorded as it
        // happens. The run config is saved only once all downloads have succeeded.
        if (!pluginsToUpdate.isEmpty()) {
            new UpdateTask(this.mContext, this.mHttpClient, pluginsToUpdate, getPluginsRootDir(config.pluginDir())).setUpdateListener(new UpdateTask.UpdateListener() {
                @Override
                public void onPluginUpdateSuccess(ServerPluginInfo plugin) {
                    PluginManager.this.updateLocalPlugins(plugin);
                }

                @Override
                public void onAllPluginsUpdateSuccess() {
                    PluginManager.this.savePluginsToRun(config);
                }
            }).run();
            // Returns so that the run config is not saved before the downloads finish.
            return;
        }
        PluginConfig pluginsToRun = getPluginConfig();
        // With nothing to download, the server config is saved only when it differs from the
        // current one.
        if (!isDifferent(pluginsToRun, config)) {
            return;
        }
        savePluginsToRun(config);
    }

    /**
     * Returns false only if the directory, the version and the plugin count all match, and every
     * current plugin has a server entry with the same id and equal fields. For example, the same
     * list with one version changed returns true.
     */
    private boolean isDifferent(PluginConfig latest, ServerPluginConfig server) {
        if (equal(latest.pluginDir(), server.pluginDir()) && equal(latest.configVersion(), server.configVersion()) && latest.pluginList().size() == server.pluginList().size()) {
            for (PluginInfo info : latest.pluginList()) {
                if (!hasSamePlugin(server.pluginList(), info)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    private boolean hasSamePlugin(List<ServerPluginInfo> server, PluginInfo info) {
        // The first server entry with a matching id decides the result; any later entries with the
        // same id are ignored.
        for (ServerPluginInfo sp : server) {
            if (!equal(sp.id, info.id)) {
                continue;
            } else {
                return equal(sp.version, info.version) && equal(sp.packageName, info.packageName) && equal(sp.launchMode, info.launchMode) && sp.loadMode == info.loadMode;
            }
        }
        return false;
    }

    private boolean equal(String s1, String s2) {
        // Compares null-safely: two nulls count as equal, and one null never equals a string.
        return (s1 == null || s2 == null) ? s1 == null && s2 == null : s1.equals(s2);
    }

    private void updateLocalPlugins(ServerPluginInfo sp) {
        // Adds the version under its id and keeps any other versions already recorded. The whole
        // map is persisted on every call.
        HashMap<String, ServerPluginInfo> lp = this.mLocalPlugins.get(sp.id);
        if (lp == null) {
            lp = new HashMap<>();
        }
        lp.put(sp.version, sp);
        this.mLocalPlugins.put(sp.id, lp);
        PluginPreferences.saveLocalPlugins(this.mLocalPlugins);
        cleanUpPlugin(null);
    }

    private void updateLocalPlugins(PluginInfo info) {
        // Built-in plugins are recorded with empty md5, url and ruleId.
        ServerPluginInfo sp = new ServerPluginInfo();
        sp.id = info.id;
        sp.packageName = info.packageName;
        sp.loadMode = info.loadMode;
        sp.launchMode = info.launchMode;
        sp.version = info.version;
        sp.md5 = "";
        sp.url = "";
        sp.ruleId = "";
        updateLocalPlugins(sp);
    }

    private void cleanUpPlugin(ServerPluginInfo sp) {
    }

    private ServerPluginConfig parseServerConfig(String config) {
        Logging.info(TAG, "parse server config: %s", config);
        return Json.parseServerPluginConfig(config);
    }

    private void savePluginsToRun(ServerPluginConfig config) {
        PluginPreferences.savePluginsToRun(config);
    }

    private HashMap<String, HashMap<String, ServerPluginInfo>> readLocalPlugins() {
        if (this.mLocalPlugins == null) {
            this.mLocalPlugins = PluginPreferences.readLocalPlugins();
        }
        return this.mLocalPlugins;
    }

    private String getPluginDir(String pluginsDir, String id, String version) {
        // Produces <filesDir>/<pluginsDir>/<id>/<version>.
        return getPluginsRootDir(pluginsDir) + File.separator + id + File.separator + version;
    }

    private String getPluginsRootDir(String pluginsDir) {
        return this.mContext.getFilesDir() + File.separator + pluginsDir;
    }

    private boolean isInsideFilesDir(String path) {
        try {
            String base = this.mContext.getFilesDir().getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The separator suffix stops a sibling such as "/data/files2" from matching the base
            // "/data/files". An IOException during canonicalisation counts as outside.
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private List<ServerPluginInfo> sortPluginsToUpdate(ServerPluginConfig server, HashMap<String, HashMap<String, ServerPluginInfo>> localPlugins) {
        List<ServerPluginInfo> pluginsToDownload = new ArrayList<>();
        for (ServerPluginInfo sp : server.pluginList()) {
            HashMap<String, ServerPluginInfo> lp = localPlugins.get(sp.id);
            if (lp == null || !lp.containsKey(sp.version)) {
                pluginsToDownload.add(sp);
            }
        }
        return pluginsToDownload;
    }

    public void setup(String abi, Context context, String appId) {
        init(context, appId);
        // Runs only while no built-in config is cached. If start has already run, it cached the
        // config, so setup installs nothing. Caching the config at the end makes later setup calls
        // no-ops.
        if (this.mBuiltInPlugins == null) {
            PluginConfig config = loadBuiltInPlugins();
            // Loads mLocalPlugins before the loop, because a successful copy calls
            // updateLocalPlugins, which needs the map.
            readLocalPlugins();
            for (PluginInfo pluginInfo : config.pluginList()) {
                String pluginDir = getPluginDir(config.pluginDir(), pluginInfo.id, pluginInfo.version);
                String pluginSourceFile = setupBuiltInPluginSourceFile(pluginInfo, pluginDir);
                this.mPluginInstaller.install(pluginSourceFile, pluginDir);
            }
            this.mBuiltInPlugins = config;
        }
    }

    private String setupBuiltInPluginSourceFile(PluginInfo pluginInfo, String des) {
        // Package "a.b.c" becomes "liba_b_c", which is read as "liba_b_c.so" and written as
        // "liba_b_c.apk".
        String srcName = getPluginSourceFileName(pluginInfo.packageName);
        File srcFile = new File(getBuiltInPluginDirectory(), srcName + ".so");
        File dir = new File(des);
        // File.delete removes only an empty directory. A populated one stays, and mkdirs is then
        // skipped.
        if (dir.exists()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File desFile = new File(dir, srcName + ".apk");
        Log.w(TAG, String.format("COPY FILE src = %s, dst = %s", srcFile, desFile));
        // The plugin is recorded locally only if the copy succeeds. The destination path is
        // returned either way.
        if (FileUtils.copy(srcFile, desFile)) {
            updateLocalPlugins(pluginInfo);
        }
        return desFile.getAbsolutePath();
    }

    private String getBuiltInPluginDirectory() {
        // Without an explicit directory, it uses the "lib" folder beside the app's files dir,
        // under the same parent.
        return this.mBuiltInPluginDirectory != null ? this.mBuiltInPluginDirectory : this.mContext.getFilesDir().getParent() + File.separator + "lib";
    }

    private String getPluginSourceFileName(String packageName) {
        return "lib" + packageName.replaceAll("\\.", "_");
    }

    public PluginConfig getPluginConfig() {
        // A saved run config wins. Otherwise the built-in config is loaded once and cached.
        PluginConfig config = PluginPreferences.readPluginsToRun();
        if (config == null) {
            if (this.mBuiltInPlugins == null) {
                this.mBuiltInPlugins = loadBuiltInPlugins();
            }
            config = this.mBuiltInPlugins;
        }
        return config;
    }
}
