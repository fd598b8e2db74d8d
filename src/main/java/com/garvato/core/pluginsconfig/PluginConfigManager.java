/*
 * Keeps a lazily created singleton map from string keys to plugin config entries, seeded with
 * built-in defaults, and refreshes it from a remote config endpoint. getPlugin tries a configured
 * channel range first, then a "sid&ssid" key, then the plain plugin key, and every lookup calls
 * requestConfig to refetch when needed. A good response is saved to a file in the app files
 * directory; after a failed request or a bad response, that file, or else the legacy preference
 * value read once in the constructor, is parsed instead. Parsing runs on ScheduledTask, and the
 * map is rebuilt inside one message posted to mHandler.
 */
package com.garvato.core.pluginsconfig;

import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.UseCacheFirstCacheController;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.ylink.pluginmanager.PluginConfigInfo;
import com.garvato.core.UrlSettings;
import com.garvato.core.utils.CommonParamUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局插件配置
 *
 */

public class PluginConfigManager {

    public static final String TAG = "PluginConfigManager";
    public static final String PLUGIN_CONFIG = "plugin_config";
    public static PluginConfigManager instance = null;
    public static final int MOBILE_LIVE_SUCC_CODE = 0;
    public static final int MOBILE_LIVE_ERR_CODE = -1;
    /**
     * Returned by getChannelRange when there is no channel range config or its begin is 0.
     */
    private static final long defaultChannelRange = 3000000000L;

    private SafeDispatchHandler mHandler = new SafeDispatchHandler();

    /**
     * Keys are either a tpl as a decimal string, such as "1", or a "sid&ssid" pair;
     * parsePluginConfig replaces the whole contents.
     */
    private Map<String, PluginConfigInfo.BasePluginConfigInfo> pluginMap = new HashMap<>();
    /**
     * Set only when a response carries code 0; nothing sets it back to false, so afterwards only
     * an empty map or expiry triggers a refetch.
     */
    private boolean isRequestSuccess = false;
    /**
     * In minutes; stays at 60 unless a parsed config supplies "expireTime".
     */
    private long expireTime = 60;
    /**
     * Whole minutes of elapsed realtime when the last non-empty response arrived; it stays 0 until
     * then.
     */
    private long initConfigTime = 0;
    /**
     * Null until a config containing "channelRange" is parsed, and set back to null by any parsed
     * config that lacks it or fails to read it.
     */
    private PluginConfigInfo.PluginChannelRangeConfigInfo pluginChannelRangeConfigInfo ;
    /**
     * Legacy config kept in memory and used by getPluginConfigFromFile when the saved file cannot
     * be read.
     */
    private String mOldPluginConfig;

    public static final String DATA = "data";
    public static final String CODE = "code";

    public static PluginConfigManager getInstance() {
        if (instance == null) {
            synchronized (PluginConfigManager.class) {
                if (instance == null) {
                    instance = new PluginConfigManager();
                }
            }
        }
        return instance;
    }

    private PluginConfigManager() {
        //默认的插件映射
        pluginMap.put("1", new PluginConfigInfo.PluginMapConfigInfo(1,"entertainment"));//娱乐频道
        // These defaults serve lookups until the first parse, which clears them.
        pluginMap.put("0", new PluginConfigInfo.PluginMapConfigInfo(0,"general"));// 公共频道

        // 0x01000001L is 16777217, so this entry's tpl matches its key.
        pluginMap.put("16777217", new PluginConfigInfo.PluginMapConfigInfo(0x01000001L,"entertainment"));//移动直播Native
        pluginMap.put("33554490", new PluginConfigInfo.PluginMapConfigInfo(33554490,"entertainment")); //移动直播Native
        // These two keys map to entries whose tpl is 1, not their own key.
        pluginMap.put("33554494", new PluginConfigInfo.PluginMapConfigInfo(1,"entertainment"));
        pluginMap.put("33554493", new PluginConfigInfo.PluginMapConfigInfo(1,"entertainment"));

        //旧版配置只读取一次，随后清空
        mOldPluginConfig = CommonPref.instance().getString(PLUGIN_CONFIG, null);
        // The preference is blanked once read, so only this first instance sees the legacy value.
        if(!StringUtils.isEmpty(mOldPluginConfig)){
            CommonPref.instance().putString(PLUGIN_CONFIG, "");
        }
    }

    /**
     * 调用这个接口一次请求获取动态插件的配置，最后会存在Map中
     */
    public void initConfig() {
        /**
         * 请求response
         */
        ResponseListener<String> successListene = new ResponseListener<String>() {

            @Override
            public void onResponse(final String response) {
                // An empty body returns before anything else runs, leaving the timestamp, the
                // success flag and the map unchanged.
                if (FP.empty(response)) {
                    MLog.info(TAG, "[pluginsconfig].[onResponse].[response is empty]");
                    return;
                }
                // Stamped before the code is checked, so an error-code response also restarts the
                // expiry clock.
                initConfigTime = getMinutesTime();
                MLog.info(TAG, "[pluginsconfig].[initConfig].response=" + response.length());

                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject json = null;
                        // Stays -1 when the body is not JSON or has no usable "code", which sends
                        // control to the fallback branch.
                        int code = MOBILE_LIVE_ERR_CODE;
                        try {
                            json = jsonParser.parse(response).getAsJsonObject();
                            code = json.getAsJsonPrimitive(CODE).getAsInt();
                        } catch (Throwable e) {
                            MLog.warn(TAG, "[pluginsconfig].[initConfig].[onResponse].[response parse error] " + e);
                        }
                        // For example, {"code":0} counts as success but leaves the file and map
                        // untouched, while {"code":0,"data":[]} falls through to the fallback.
                        if (code == MOBILE_LIVE_SUCC_CODE && (!json.has(DATA) || json.get(DATA).isJsonObject())) {
                            isRequestSuccess = true;
                            if (json.has(DATA)) {
                                JsonObject data = json.getAsJsonObject(DATA);
                                // The file is written before parsing, so it holds the server data
                                // even if parsing that data fails.
                                writePluginConfigToFile(data.toString());
                                parsePluginConfig(data);
                            }
                        } else {
                            MLog.warn(TAG, "[pluginsconfig].[initConfig].[onResponse].[request plugin config error]");
                            try {
                                // Any parse failure here is caught and logged, so the existing map
                                // stays in use.
                                JsonObject data = jsonParser.parse(getPluginConfigFromFile()).getAsJsonObject();
                                parsePluginConfig(data);
                            } catch (Throwable e) {
                                MLog.warn(TAG, "[pluginsconfig].[initConfig].[onResponse].[CommonPref config error]");
                            }
                        }
                    }
                }, 0L);
            }
        };
        /**
         * 请求Error
         */
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MLog.info(TAG, "[pluginsconfig].[onErrorResponse].[Request plugin config error]");
                        try {
                            JsonParser jsonParser = new JsonParser();
                            JsonObject data = jsonParser.parse(getPluginConfigFromFile()).getAsJsonObject();
                            parsePluginConfig(data);
                        } catch (Throwable e) {
                            MLog.warn(TAG, "[pluginsconfig].[initConfig].[onResponse].[CommonPref config error]");
                        }
                    }
                }, 0L);
            }
        };

        /**
         * 请求数据
         */
        RequestParam param = CommonParamUtil.fillCommonParam();
        param.setCacheController(new UseCacheFirstCacheController());

        /**
         * 使用Log打印一下Url
         */
        String urlWithQueryString = RequestManager.getUrlWithQueryString( UrlSettings.PLUGINS_CONFIG_URL,param);
        MLog.info(TAG, "[initConfig] urlWithQueryString = " + urlWithQueryString);

        RequestManager.instance().submitStringQueryRequest(UrlSettings.PLUGINS_CONFIG_URL, param,successListene,errorListener);
    }

    /**
     * 把插件配置数据写入到应用files目录下的Mypluginconfig.txt
     */
    private void writePluginConfigToFile(String configData) {
        // A null argument is written as an empty file.
        if (configData == null) {
            configData = "";
        }
        FileUtil.writeBytes(BasicConfig.getInstance().getAppContext().getFilesDir().getPath(), "Mypluginconfig.txt", configData.getBytes());
    }

    private String getPluginConfigFromFile(){
        File file = new File(BasicConfig.getInstance().getAppContext().getFilesDir().getPath(),"Mypluginconfig.txt");
        byte[] data = FileUtil.readBytes(file);
        // File bytes are decoded with the platform default charset; an unreadable file falls back
        // to the legacy string, or "" if there is none.
        return data != null ? new String(data) : mOldPluginConfig == null ? "" : mOldPluginConfig;
    }

    public void requestConfig() {
        // Refetches when no request has succeeded yet, the map is empty, or the config has
        // expired.
        if (!isRequestSuccess || FP.empty(pluginMap) || checkTimeExpireTime()) {
            MLog.info(TAG,"[requestConfig] isRequestSuccess="+isRequestSuccess+",msize="+pluginMap.size());
            initConfig();
        }
    }

    private void parsePluginConfig(JsonObject data) {
        try{
            // A missing key gives a null list; an exception in any of these three reads jumps to
            // the outer catch, so expireTime, the range and the map all stay unchanged.
            List<PluginConfigInfo.PluginMapConfigInfo> pluginInfoList = data.has("plugins") ? com.yy.mobile.util.json.JsonParser.parseJsonList(data.getAsJsonArray("plugins"),PluginConfigInfo.PluginMapConfigInfo.class) : null;
            List<PluginConfigInfo.ChannelPluginConfigInfo> channelPluginInfoList = data.has("channelPlugins") ? com.yy.mobile.util.json.JsonParser.parseJsonList(data.getAsJsonArray("channelPlugins"),PluginConfigInfo.ChannelPluginConfigInfo.class) : null;
            List<PluginConfigInfo.PluginVideoTypeConfigInfo> pluginVideoTypeConfigInfoList = data.has("videoPlugins") ? com.yy.mobile.util.json.JsonParser.parseJsonList(data.getAsJsonArray("videoPlugins"),PluginConfigInfo.PluginVideoTypeConfigInfo.class) : null;

            try{
                // An absent or malformed value keeps the previous expireTime.
                expireTime = data.has("expireTime") ? data.getAsJsonPrimitive("expireTime").getAsLong() :expireTime;
            }catch (Throwable t){
                MLog.error(TAG,"[pluginsconfig] expireTime throwable "+t);
            }

            try{
                // A missing "channelRange" clears the range, which turns off the range match in
                // getInterimPlugin.
                pluginChannelRangeConfigInfo = data.has("channelRange") ? com.yy.mobile.util.json.JsonParser.parseJsonObject(data.getAsJsonObject("channelRange"), PluginConfigInfo.PluginChannelRangeConfigInfo.class) : null;
            }catch (Throwable t){
                pluginChannelRangeConfigInfo = null;
                MLog.error(TAG,"[pluginsconfig] pluginChannelRangeConfigInfo throwable "+t);
            }

            // Clearing and refilling happen within a single message on mHandler's thread, so the
            // map is never left half-built between them.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This also removes the constructor's built-in defaults; only parsed entries
                    // remain.
                    pluginMap.clear();
                    if(!FP.empty(pluginInfoList)){
                        for (PluginConfigInfo.PluginMapConfigInfo tplInfo : pluginInfoList) {
                            // Keyed by tpl in decimal, matching what getPlugin(String) looks up; a
                            // repeated tpl overwrites the earlier entry.
                            pluginMap.put(String.valueOf(tplInfo.tpl), tplInfo);
                        }
                    }
                    if(!FP.empty(channelPluginInfoList)){
                        for (PluginConfigInfo.ChannelPluginConfigInfo tplInfo : channelPluginInfoList) {
                            // For example, sid 123 and ssid 456 give the key "123&456", which is
                            // the same format getPlugin(long,long) builds.
                            pluginMap.put(String.valueOf(tplInfo.sid + "&" + tplInfo.ssid), tplInfo);
                        }
                    }
                    if(!FP.empty(pluginVideoTypeConfigInfoList)){
                        for (PluginConfigInfo.PluginVideoTypeConfigInfo tplInfo : pluginVideoTypeConfigInfoList) {
                        }
                    }

                    MLog.info(TAG,"[pluginsconfig].[parsePluginConfig].[size]="+pluginMap.size());
                }
            });
        } catch (Throwable t){
            MLog.error(TAG,"[pluginsconfig].[parsePluginConfig].error "+t);
        }
    }

    private PluginConfigInfo.BasePluginConfigInfo getPlugin(String pcPlugin) {
        // A key that is not in the map gives null.
        return pluginMap.containsKey(pcPlugin) ? pluginMap.get(pcPlugin) : null;
    }
    private PluginConfigInfo.BasePluginConfigInfo getPlugin(long sid,long ssid) {
       String key = sid + "&" + ssid;
        return pluginMap.containsKey(key) ? pluginMap.get(sid + "&" + ssid) : null;
    }

    private PluginConfigInfo.BasePluginConfigInfo getInterimPlugin(long sid,long ssid) {
        PluginConfigInfo.BasePluginConfigInfo result = null;
        // Only sid is compared, and both bounds are exclusive: with begin 100 and end 200, sid 150
        // matches but 100 and 200 do not; an end of 0 leaves the range open above.
        if(pluginChannelRangeConfigInfo != null && pluginChannelRangeConfigInfo.begin != 0 && sid > pluginChannelRangeConfigInfo.begin){
            if(pluginChannelRangeConfigInfo.end == 0){
                // Each match builds a new entry whose only set field is plugin "mobilelive".
                result = new PluginConfigInfo.BasePluginConfigInfo();
                result.plugin = "mobilelive";
                MLog.info(TAG,"[pluginsconfig].[getPlugin] is in pluginChannelRangeConfigInfo "+pluginChannelRangeConfigInfo);
            }else if(sid < pluginChannelRangeConfigInfo.end){
                result = new PluginConfigInfo.BasePluginConfigInfo();
                result.plugin = "mobilelive";
                MLog.info(TAG,"[pluginsconfig].[getPlugin] is in pluginChannelRangeConfigInfo  "+pluginChannelRangeConfigInfo);
            }
        }
        return result;
    }

    public PluginConfigInfo.BasePluginConfigInfo getPlugin(String pcPlugin,long sid,long ssid) {
        MLog.info(TAG,"[pluginsconfig].[getPlugin] pcPlugin="+pcPlugin+",sid="+sid+",ssid="+ssid);
        PluginConfigInfo.BasePluginConfigInfo plugin = getInterimPlugin(sid,ssid);
        if(plugin == null){
            plugin = getPlugin(sid,ssid);
        }
        if(plugin == null){
            plugin = getPlugin(pcPlugin);
        }
        if(plugin == null){
            MLog.info(TAG,"[pluginsconfig].[getPlugin] isRequestSuccess="+isRequestSuccess+",msize="+pluginMap.size());
        }
        // The refresh check runs after the lookup, so this call returns the current data and any
        // refetch affects only later calls.
        requestConfig();
        return plugin;
    }

    private long getMinutesTime(){
        // Whole minutes since boot; for example, 150000 ms gives 2.
        return SystemClock.elapsedRealtime()/60000;
    }

    private boolean checkTimeExpireTime() {
        // Strictly greater: with initConfigTime 10 and expireTime 60, the config counts as expired
        // from minute 71.
        return getMinutesTime()-initConfigTime > expireTime;
    }

    public long getChannelRange(){
        // A configured begin of 0 is treated the same as having no range config.
        return (pluginChannelRangeConfigInfo == null || pluginChannelRangeConfigInfo.begin == 0) ? defaultChannelRange : pluginChannelRangeConfigInfo.begin;
    }
}
