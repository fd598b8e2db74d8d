/*
 * Loads the live encoder's video settings for each quality level, plus the resolution and rate
 * ranges allowed for dynamic adjustment. When the request fails, it uses the embedded
 * DEFAULT_CONFIG instead. queryEncoderResolutionConfig fetches the JSON, and parseConfig defers
 * parsing through ScheduledTask, then rebuilds the static maps and the interval. Callers read the
 * results by level through the getters, which return null or 0 until a parse has filled them.
 */
package com.garvato.core.media;

import android.util.SparseArray;

import com.yy.mobile.hardwareencoder.inteligence.common.ResolutionModifyConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.UseCacheFirstAndGetNetworkCacheController;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.LinkUriProvider;
import com.garvato.core.utils.CommonParamUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaEncodeUtils {
    private static final String TAG = "MediaEncodeUtils";

    /**
     * This text is parsed by the same code as the server response, so it must keep the same shape.
     * resolution2 holds one entry per level, each with a key, a starting size and rates, and a
     * modifyConfig list of allowed size, code-rate and frame-rate ranges.
     */
    private static final String DEFAULT_CONFIG = "{\n" +
            "    \"resolutionModifyInterval\":10,\n" +
            "    \"resolution2\":[\n" +
            "        {\n" +
            "            \"key\":1,\n" +
            "            \"width\":368,\n" +
            "            \"height\":640,\n" +
            "            \"codeRate\":800,\n" +
            "            \"frameRate\":24,\n" +
            "            \"modifyConfig\":[\n" +
            "                {\n" +
            "                    \"width\":368,\n" +
            "                    \"height\":640,\n" +
            "                    \"minCodeRate\":200,\n" +
            "                    \"maxCodeRate\":800,\n" +
            "                    \"minFrameRate\":15,\n" +
            "                    \"maxFrameRate\":24\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"key\":2,\n" +
            "            \"width\":544,\n" +
            "            \"height\":960,\n" +
            "            \"codeRate\":1200,\n" +
            "            \"frameRate\":24,\n" +
            "            \"modifyConfig\":[\n" +
            "                {\n" +
            "                    \"width\":368,\n" +
            "                    \"height\":640,\n" +
            "                    \"minCodeRate\":200,\n" +
            "                    \"maxCodeRate\":1000,\n" +
            "                    \"minFrameRate\":15,\n" +
            "                    \"maxFrameRate\":24\n" +
            "                },\n" +
            "                {\n" +
            "                    \"width\":544,\n" +
            "                    \"height\":960,\n" +
            "                    \"minCodeRate\":600,\n" +
            "                    \"maxCodeRate\":1200,\n" +
            "                    \"minFrameRate\":15,\n" +
            "                    \"maxFrameRate\":24\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"key\":3,\n" +
            "            \"width\":720,\n" +
            "            \"height\":1280,\n" +
            "            \"codeRate\":2000,\n" +
            "            \"frameRate\":24,\n" +
            "            \"modifyConfig\":[\n" +
            "                {\n" +
            "                    \"width\":368,\n" +
            "                    \"height\":640,\n" +
            "                    \"minCodeRate\":200,\n" +
            "                    \"maxCodeRate\":1000,\n" +
            "                    \"minFrameRate\":15,\n" +
            "                    \"maxFrameRate\":24\n" +
            "                },\n" +
            "                {\n" +
            "                    \"width\":544,\n" +
            "                    \"height\":960,\n" +
            "                    \"minCodeRate\":600,\n" +
            "                    \"maxCodeRate\":1600,\n" +
            "                    \"minFrameRate\":15,\n" +
            "                    \"maxFrameRate\":24\n" +
            "                },\n" +
            "                {\n" +
            "                    \"width\":720,\n" +
            "                    \"height\":1280,\n" +
            "                    \"minCodeRate\":1500,\n" +
            "                    \"maxCodeRate\":2000,\n" +
            "                    \"minFrameRate\":15,\n" +
            "                    \"maxFrameRate\":24\n" +
            "                }\n" +
            "            ]\n" +
            "        }\n" +
            "    ]\n" +
            "}";

    /**
     * Keyed by each entry's key field; only entries that pass LiveConfig.isValid are stored.
     */
    private static SparseArray<LiveConfig> mLiveConfig = new SparseArray<>();
    /**
     * Keyed by the same level but filled for every entry, including entries whose LiveConfig
     * failed validation.
     */
    private static SparseArray<List<ResolutionModifyConfig>> mResolutionModifyConfigMap =
            new SparseArray<>();
    /**
     * 动态调整分辨率的间隔
     */
    private static int mResolutionModifyInterval = 0;

    public static void queryEncoderResolutionConfig() {
        MLog.info(TAG, "queryEncoderResolutionConfig");
        RequestParam requestParam = CommonParamUtil.fillCommonParam();
        requestParam.setCacheController(new UseCacheFirstAndGetNetworkCacheController());
        RequestManager.instance().submitStringQueryRequest(LinkUriProvider.ENCODER_RESOLUTION_CONFIG_URL,
                requestParam,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MLog.debug(TAG, "onResponse:" + response);
                        parseConfig(response);
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        MLog.error(TAG, "queryEncoderResolutionConfig onErrorResponse! " + error);
                        // On any request error the built-in default is parsed, so both maps still
                        // get filled.
                        parseConfig(DEFAULT_CONFIG);
                    }
                }
        );
    }


    private static void parseConfig(final String response) {
        // A null or empty response leaves the previous maps and interval untouched.
        if (response == null || response.length() == 0) {
            return;
        }

        // Parsing runs as a task scheduled with zero delay rather than inline, so the getters may
        // still return old or empty data right after this method returns.
        ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // optInt gives 0 when the key is missing.
                    mResolutionModifyInterval = jsonObject.optInt("resolutionModifyInterval");

                    JSONArray resolutionArray = jsonObject.optJSONArray("resolution2");

                    // Both maps are cleared before refilling. If a later step throws, they keep
                    // only the entries parsed before the failure.
                    mLiveConfig.clear();
                    mResolutionModifyConfigMap.clear();

                    // A missing resolution2 array makes this line throw right after the clears,
                    // leaving both maps empty.
                    for (int i = 0; i < resolutionArray.length(); i++) {
                        JSONObject object = resolutionArray.getJSONObject(i);
                        LiveConfig liveConfig = new LiveConfig();
                        liveConfig.videoLevel = object.optInt("key");
                        liveConfig.videoWidth = object.optInt("width");
                        liveConfig.videoHeight = object.optInt("height");
                        liveConfig.videoFrameRate = object.optInt("frameRate");
                        // codeRate is stored as given, unlike the code-rate ranges below, which
                        // are scaled.
                        liveConfig.videoBitRate = object.optInt("codeRate");

                        if (liveConfig.isValid()) {
                            mLiveConfig.put(liveConfig.videoLevel, liveConfig);
                        }

                        // A missing modifyConfig array makes the inner loop throw, which aborts
                        // this level and every later one.
                        JSONArray modifyConfigArray = object.optJSONArray("modifyConfig");
                        List<ResolutionModifyConfig> modifyConfigs = new ArrayList<>();

                        for (int j = 0; j < modifyConfigArray.length(); j++) {
                            JSONObject modify = modifyConfigArray.getJSONObject(j);

                            // Only the code-rate bounds are scaled. For example, minCodeRate 200
                            // and maxCodeRate 800 become 200000 and 800000, while sizes and frame
                            // rates pass through unchanged.
                            ResolutionModifyConfig resolutionModifyConfig =
                                    new ResolutionModifyConfig(modify.optInt("width"),
                                            modify.optInt("height"),
                                            modify.optInt("minCodeRate") * 1000,
                                            modify.optInt("maxCodeRate") * 1000,
                                            modify.optInt("minFrameRate"),
                                            modify.optInt("maxFrameRate"));

                            if (resolutionModifyConfig.isValid()) {
                                modifyConfigs.add(resolutionModifyConfig);
                            }
                        }

                        // Stored even when empty, so a parsed level with no valid ranges returns
                        // an empty list rather than null.
                        mResolutionModifyConfigMap.put(liveConfig.videoLevel, modifyConfigs);
                    }

                    MLog.info(TAG, "queryEncoderResolutionConfig onResponse" +
                            " liveConfig:" + mLiveConfig.size() +
                            ", resolutionModifyInterval:" + mResolutionModifyInterval +
                            ", resolutionModifyConfigs:" + mResolutionModifyConfigMap.size());

                } catch (Throwable e) {
                    MLog.error(TAG, "queryEncoderResolutionConfig onResponse error! " + e);
                }
            }
        }, 0);
    }

    /**
     * Returns null for levels that were never parsed or that failed validation.
     */
    public static LiveConfig getLiveConfigWithLevel(int level) {
        return mLiveConfig.get(level);
    }

    public static int getResolutionModifyInterval() {
        return mResolutionModifyInterval;
    }

    /**
     * Portrait requests return the stored list itself; landscape requests get a new swapped copy.
     */
    public static List<ResolutionModifyConfig> getResolutionModifyConfigs(int level, boolean isLandscape) {
        List<ResolutionModifyConfig> result = mResolutionModifyConfigMap.get(level);

        if (result != null) {
            if (isLandscape) {
                result = switchWidthAndHeight(result);
            }
        }

        return result;
    }

    /**
     * Builds new objects so the stored portrait entries are never changed. For example, 368x640
     * becomes width 640 and height 368, with the same rate limits.
     */
    private static List<ResolutionModifyConfig> switchWidthAndHeight(List<ResolutionModifyConfig> configs) {
        if (configs == null) {
            return null;
        }

        List<ResolutionModifyConfig> result = new ArrayList<>();

        for (ResolutionModifyConfig config : configs) {
            result.add(new ResolutionModifyConfig(config.height, config.width, config.minCodeRate,
                    config.maxCodeRate, config.minFrameRate, config.maxFrameRate));
        }

        return result;
    }
}
