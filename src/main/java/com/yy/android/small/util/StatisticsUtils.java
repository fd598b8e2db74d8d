/*
 * Reports plugin load and action-start events to the Hiido statistics SDK through one shared
 * static StatisAPI client. init must run first: it builds a StatisOption from the debug flag and
 * app name, creates the client and initializes it. Until then every report method does nothing,
 * because each one checks the field for null. The three plugin methods send a times event keyed by
 * the plugin id, with id and version properties. startActionFailure instead keys on the action and
 * packs the candidate list into one property.
 */
package com.yy.android.small.util;

import android.content.Context;

import com.yy.android.small.plugin.Plugin;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.StatisOption;
import com.yy.hiidostatis.defs.StatisAPI;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.List;

public class StatisticsUtils {

    /**
     * Stays null until init is called; calling init again replaces the client with a new one.
     */
    private static StatisAPI STATISTICS_API;

    public static void init(Context context, String app, boolean isDebug) {
        StatisOption option = new StatisOption();
        option.setAppkey(isDebug ? "YOUR_DEBUG_APP_KEY" : "YOUR_RELEASE_APP_KEY");
        option.setFrom(app);
        option.setVer("0.4.5");
        STATISTICS_API = HiidoSDK.instance().createNewStatisApi();
        STATISTICS_API.init(context, option);
    }

    public static void loadPlugin(Plugin plugin) {
        if (STATISTICS_API != null) {
            STATISTICS_API.reportTimesEvent(0L, "LOAD_PLUGIN", plugin.id(), createProperty(plugin));
        }
    }

    public static void loadPluginSuccess(Plugin plugin) {
        if (STATISTICS_API != null) {
            STATISTICS_API.reportTimesEvent(0L, "LOAD_PLUGIN_SUCCESS", plugin.id(), createProperty(plugin));
        }
    }

    public static void loadPluginFailure(Plugin plugin) {
        if (STATISTICS_API != null) {
            STATISTICS_API.reportTimesEvent(0L, "LOAD_PLUGIN_FAILURE", plugin.id(), createProperty(plugin));
        }
    }

    /**
     * Candidates are joined as id,version pairs separated by '/', so two plugins give "a,1/b,2"; a
     * null or empty list sends an empty string.
     */
    public static void startActionFailure(String action, List<Plugin> candidates) {
        if (STATISTICS_API != null) {
            Property property = new Property();
            StringBuilder sb = new StringBuilder();
            boolean firstTime = true;
            if (candidates != null) {
                for (Plugin plugin : candidates) {
                    if (firstTime) {
                        firstTime = false;
                    } else {
                        sb.append('/');
                    }
                    sb.append(plugin.id());
                    sb.append(',');
                    sb.append(plugin.version());
                }
            }
            property.putString("candidates", sb.toString());
            STATISTICS_API.reportTimesEvent(0L, "START_ACTION_FAILURE", action, property);
        }
    }

    private static Property createProperty(Plugin plugin) {
        Property property = new Property();
        property.putString("id", plugin.id());
        property.putString("version", plugin.version());
        return property;
    }

}
