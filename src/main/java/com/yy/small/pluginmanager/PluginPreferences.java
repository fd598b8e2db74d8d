/*
 * Persists plugin manager state in one private SharedPreferences file: a nested map of locally
 * installed plugins (id to version to ServerPluginInfo) stored as a JSON string, and the
 * serialized config naming the plugins to run. init must run first, because every read and write
 * goes through getPreferences, which uses the static context init stores. Conversion between
 * objects and JSON is delegated to Json, and the two local-plugin methods catch their own failures
 * instead of throwing.
 */
package com.yy.small.pluginmanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.small.pluginmanager.logging.Logging;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class PluginPreferences {

    /**
     * Keys under which the two JSON strings are stored in the preferences file.
     */
    interface PreferenceKeys {
        String PLUGINS_TO_RUN = "pluginsToRun";
        String LOCAL_PLUGINS = "localPlugins";
    }

    private static final String TAG = "PluginPreferences";

    /**
     * Null until init runs, so any preference access before init throws a NullPointerException in
     * getPreferences.
     */
    private static Context mContext;

    private static final String CONFIGVERSION_KEY = "version";
    private static final String PLUGIN_DIR_KEY = "pluginDir";
    private static final String PLUGINLIST_KEY = "plugins";
    private static final String PLUGIN_PACKNAME_KEY = "packageName";
    private static final String PLUGIN_VERSION_KEY = "version";
    private static final String PLUGIN_ID_KEY = "id";
    private static final String PLUGIN_SETUP_ACTION = "setupAction";
    private static final String PLUGIN_LAUNCHMODE_KEY = "launchmode";
    private static final String PREFERENCES_NAME = "PLUGIN_PREFERENCES";


    /**
     * Rebuilds the id, version, info map from the stored JSON; for example {"a":{"1.0":{...}}}
     * yields key "a" holding one entry "1.0". Versions for which Json.toServerPluginInfo returns
     * null are dropped, and a plugin left with no versions is omitted. No stored string gives an
     * empty map, and an exception stops reading and returns what was collected so far.
     */
    public static HashMap<String, HashMap<String, ServerPluginInfo>> readLocalPlugins() {
        HashMap<String, HashMap<String, ServerPluginInfo>> localPlugins = new HashMap<>();
        String localPluginsJson = getPreferences().getString(PreferenceKeys.LOCAL_PLUGINS, null);
        if (localPluginsJson != null) {
            try {
                JSONObject pluginsObject = new JSONObject(localPluginsJson);
                Iterator<String> iterator = pluginsObject.keys();
                while (iterator.hasNext()) {
                    String pluginId = iterator.next();
                    Logging.debug(TAG, "read plugin: %s", pluginId);
                    // getJSONObject throws if the value under an id is not an object, which ends
                    // the whole read through the catch below.
                    JSONObject pluginVersionsObject = pluginsObject.getJSONObject(pluginId);
                    Iterator<String> versionIterator = pluginVersionsObject.keys();
                    HashMap<String, ServerPluginInfo> pluginVersions = new HashMap<>();
                    while (versionIterator.hasNext()) {
                        String version = versionIterator.next();
                        Logging.debug(TAG, "read plugin, id: %s, version: %s", pluginId, version);
                        ServerPluginInfo plugin = Json.toServerPluginInfo(pluginVersionsObject.optJSONObject(version));
                        if (plugin != null) {
                            pluginVersions.put(version, plugin);
                        }
                    }
                    if (!pluginVersions.isEmpty()) {
                        localPlugins.put(pluginId, pluginVersions);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return localPlugins;
    }

    /**
     * Writes the same id, version nesting that readLocalPlugins expects, replacing the previous
     * string entirely. apply updates memory at once and writes to disk in the background; if an
     * exception occurs before it, nothing is stored.
     */
    public static void saveLocalPlugins(HashMap<String, HashMap<String, ServerPluginInfo>> localPlugins) {
        try {
            JSONObject pluginsObject = new JSONObject();
            for (Map.Entry<String, HashMap<String, ServerPluginInfo>> pluginEntry : localPlugins.entrySet()) {
                String pluginId = pluginEntry.getKey();
                HashMap<String, ServerPluginInfo> pluginVersions = pluginEntry.getValue();
                JSONObject versionObject = new JSONObject();
                for (Map.Entry<String, ServerPluginInfo> versionEntry : pluginVersions.entrySet()) {
                    String version = versionEntry.getKey();
                    ServerPluginInfo plugin = versionEntry.getValue();
                    versionObject.put(version, Json.toObject(plugin));
                }
                pluginsObject.put(pluginId, versionObject);
            }

            String localPluginsJson = pluginsObject.toString();

            getPreferences().edit().putString(PreferenceKeys.LOCAL_PLUGINS, localPluginsJson).apply();
            Logging.debug(TAG, "save local plugins: %s", localPluginsJson);

        } catch (Exception e) {
            Logging.error(TAG, "save local plugins error: %s", e);
        }
    }



    private static SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The static field keeps the application context, not the caller's context, which could be a
     * short-lived component such as an Activity.
     */
    static void init(Context context) {
        mContext = context.getApplicationContext();
        Logging.info("PluginService", "context: " + context);
    }

    /**
     * A null or empty serialization leaves the previously stored value in place.
     */
    static void savePluginsToRun(ServerPluginConfig serverPluginConfig) {
        String configJson = Json.toJson(serverPluginConfig);

        if (configJson != null && !configJson.isEmpty()) {
            Logging.info(TAG, "save plugins to run: %s", configJson);

            getPreferences()
                    .edit()
                    .putString(PluginPreferences.PreferenceKeys.PLUGINS_TO_RUN, configJson)
                    .apply();
        }
    }

    /**
     * Reads back what savePluginsToRun wrote, parsed as a PluginConfig; with nothing stored, the
     * empty string is passed to Json.getPluginConfig.
     */
    static PluginConfig readPluginsToRun() {
        String pluginsToRunConfigJson = getPreferences().getString(PluginPreferences.PreferenceKeys.PLUGINS_TO_RUN, "");

        Logging.info(TAG, "plugins to run: %s", pluginsToRunConfigJson);

        return Json.getPluginConfig(pluginsToRunConfigJson);
    }

}
