/*
 * Converts plugin configuration between JSON text and the PluginConfig, ServerPluginConfig,
 * PluginInfo and ServerPluginInfo objects. Server responses go through parseServerPluginConfig,
 * which reads a "data" object holding a status code and a "pluginList" array, and turns each entry
 * into a ServerPluginInfo with toServerPluginInfo. The built-in asset format, read by
 * getPluginConfig, has a top-level "plugins" array instead. toJson writes that same shape, so
 * getPluginConfig can read its output back. Static fallback tables are filled once in the class
 * initializer and supply package name, load mode and launch mode for known ids when a server entry
 * leaves them out.
 */
package com.yy.small.pluginmanager;

import com.yy.small.pluginmanager.logging.Logging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Json {
    /**
     * These three tables are keyed by plugin id. Only toServerPluginInfo reads them, as defaults
     * when a server entry lacks a field.
     */
    private static final Map<String, Integer> tempIdLoadModeMap;
    private static final Map<String, String> tempIdPackageNameMap;
    private static final Map<String, String> tempIdLaunchModeMap = new HashMap();

    interface ConfigKeys {
        public static final String PLUGINS = "plugins";
        public static final String PLUGIN_DIR = "pluginDir";
        public static final String VERSION = "version";
    }

    interface PluginKeys {
        public static final String ID = "id";
        public static final String LAUNCH_MODE = "launchMode";
        public static final String LOAD_MODE = "loadMode";
        public static final String PACKAGE_NAME = "packageName";
        public static final String VERSION = "version";
    }

    // Fallback values used when the server omits fields for a known plugin id
    static {
        HashMap packageNameMap = new HashMap();
        tempIdPackageNameMap = packageNameMap;
        HashMap loadModeMap = new HashMap();
        tempIdLoadModeMap = loadModeMap;
        packageNameMap.put("3", "net.wequick.example.small.app.detail");
        packageNameMap.put("5", "net.wequick.example.small.lib.utils");
        packageNameMap.put("6", "com.example.mysmall.lib.style");
        packageNameMap.put("7", "net.wequick.example.small.lib.homeapi");
        packageNameMap.put("8", "net.wequick.example.small.lib.mineapi");
        packageNameMap.put("9", "net.wequick.example.lib.analytics");
        packageNameMap.put("10", "net.wequick.example.small.app.main");
        packageNameMap.put("11", "net.wequick.example.small.app.home");
        packageNameMap.put("12", "net.wequick.example.small.app.mine");
        // Only id "3" has a load-mode fallback, so every other id without a server value gets load
        // mode 0.
        loadModeMap.put("3", 1);
        tempIdLaunchModeMap.put("10", "ACTION_MAIN");
        tempIdLaunchModeMap.put("3", "ACTION_DETAIL");
    }

    Json() {
    }

    /**
     * Writes pluginDir, version and a "plugins" array, the layout getPluginConfig parses. Any
     * failure is printed and returns an empty string instead of throwing.
     */
    static String toJson(ServerPluginConfig config) {
        String str;
        try {
            JSONObject object = new JSONObject();
            object.put(ConfigKeys.PLUGIN_DIR, config.pluginDir());
            object.put("version", config.configVersion());
            JSONArray array = new JSONArray();
            for (PluginInfo child : config.pluginList()) {
                array.put(toPluginJsonObject(child));
            }
            object.put(ConfigKeys.PLUGINS, array);
            str = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    private static JSONObject toPluginJsonObject(PluginInfo child) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("id", child.id);
        object.put("packageName", child.packageName);
        object.put("version", child.version);
        object.put("loadMode", child.loadMode);
        object.put("launchMode", child.launchMode);
        return object;
    }

    /**
     * Writes the same plugin fields as toPluginJsonObject plus the download fields url, md5 and
     * ruleId. Unlike toJson, it lets JSONException reach the caller.
     */
    static JSONObject toObject(ServerPluginInfo info) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("id", info.id);
        object.put("version", info.version);
        object.put("packageName", info.packageName);
        object.put("launchMode", info.launchMode);
        object.put("loadMode", info.loadMode);
        object.put("url", info.url);
        object.put("md5", info.md5);
        object.put("ruleId", info.ruleId);
        return object;
    }

    static ServerPluginConfig parseServerPluginConfig(String json) {
        ServerPluginConfig config = null;
        try {
            config = new ServerPluginConfig();
            // Malformed text, or a response with no "data" object or no "pluginList" array, throws
            // inside the try, and the catch turns that into a null result.
            JSONObject jsonObject = new JSONObject(json);
            JSONObject dataDictionary = jsonObject.optJSONObject("data");
            // A missing statusCode reads as 2, so only an explicit 0 lets parsing go on. Any other
            // value logs the code and returns null.
            int statusCode = dataDictionary.optInt("statusCode", 2);
            if (statusCode != 0) {
                Logging.error("PluginManager", "server res = %d failed", Integer.valueOf(statusCode));
                return null;
            }
            // Missing fields fall back to "plugins" for the directory and "1.0.0" for the version.
            String pluginDir = dataDictionary.optString(ConfigKeys.PLUGIN_DIR, "plugins");
            config.setPluginDir(pluginDir);
            String version = dataDictionary.optString("version", "1.0.0");
            config.setPluginVersion(version);
            ArrayList<ServerPluginInfo> plugins = new ArrayList<>();
            JSONArray pluginList = dataDictionary.optJSONArray("pluginList");
            int size = pluginList.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = pluginList.optJSONObject(i);
                ServerPluginInfo info = toServerPluginInfo(obj);
                plugins.add(info);
            }
            config.setPlugins(plugins);
        } catch (Exception ex) {
            Object[] args = new Object[1];
            args[0] = ex;
            Logging.error("JSON", "parse server plugins error: %s", args);
            config = null;
        }
        return config;
    }

    /**
     * Every field is read with an opt method, so a missing field becomes "" or the table fallback
     * instead of throwing. For example, {"id":"3","version":"2"} with no other fields gets the
     * package name and launch mode mapped to "3" and load mode 1. Id "4" with the same gaps gets
     * "", 0 and "".
     */
    static ServerPluginInfo toServerPluginInfo(JSONObject obj) {
        ServerPluginInfo info = new ServerPluginInfo();
        info.id = obj.optString("id");
        info.version = obj.optString("version");
        String fallbackPackageName = tempIdPackageNameMap.get(info.id);
        if (fallbackPackageName == null) {
            fallbackPackageName = "";
        }
        info.packageName = obj.optString("packageName", fallbackPackageName);
        Integer fallbackLoadMode = tempIdLoadModeMap.get(info.id);
        if (fallbackLoadMode == null) {
            fallbackLoadMode = 0;
        }
        // optInt also falls back when the value is present but cannot be read as a number.
        info.loadMode = obj.optInt("loadMode", fallbackLoadMode.intValue());
        String fallbackLaunchMode = tempIdLaunchModeMap.get(info.id);
        if (fallbackLaunchMode == null) {
            fallbackLaunchMode = "";
        }
        info.launchMode = obj.optString("launchMode", fallbackLaunchMode);
        info.url = obj.optString("url");
        info.md5 = obj.optString("md5");
        info.ruleId = obj.optString("ruleId");
        return info;
    }

    static PluginConfig parseBuiltInPluginConfig(String content) {
        return getPluginConfig(content);
    }

    static PluginConfig getPluginConfig(String json) {
        PluginConfig pluginConfig = null;
        // Null or empty input returns null without parsing. Malformed JSON is caught and also
        // returns null.
        if (json != null && !json.isEmpty()) {
            try {
                pluginConfig = new PluginConfig();
                JSONObject jsonObject = new JSONObject(json);
                String pluginDir = jsonObject.optString(ConfigKeys.PLUGIN_DIR);
                pluginConfig.setPluginDir(pluginDir);
                String version = jsonObject.optString("version");
                pluginConfig.setPluginVersion(version);
                ArrayList<PluginInfo> plugins = new ArrayList<>();
                JSONArray pluginList = jsonObject.optJSONArray(ConfigKeys.PLUGINS);
                int size = pluginList.length();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = pluginList.optJSONObject(i);
                    PluginInfo pluginInfo = new PluginInfo();
                    pluginInfo.id = obj.optString("id");
                    pluginInfo.packageName = obj.optString("packageName");
                    pluginInfo.version = obj.optString("version");
                    // A missing loadMode reads as 0, and each missing string field reads as "".
                    pluginInfo.loadMode = obj.optInt("loadMode");
                    pluginInfo.launchMode = obj.optString("launchMode");
                    plugins.add(pluginInfo);
                }
                pluginConfig.setPlugins(plugins);
            } catch (JSONException e) {
                e.printStackTrace();
                pluginConfig = null;
            }
        }
        return pluginConfig;
    }
}
