/*
 * Keeps process-wide static state taken from a remote configuration: whether this device model may
 * use H.265, which channel ids each app id supports, and which app versions may not use multiple
 * lines. A static initializer seeds the H.265 flag from a built-in model list and creates empty
 * containers. queryConfig requests the remote config and parses it on a scheduled background task.
 * It then posts the results back to the looper of the thread that received the response, where the
 * static fields are overwritten. The three query methods only read this state, so before a
 * successful query they report the built-in H.265 result, no channel restrictions and multi-line
 * allowed.
 */
package com.garvato.core.media;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.LinkUriProvider;
import com.garvato.core.utils.CommonParamUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 媒体通知查询配置
 */
public class MediaBroadCastGroupFilter {

    private static final String TAG = "MediaBroadCastGroupFilter";

    private static boolean isH265Support = false; // 是否支持h265编解码
    private static Map<String, List<Integer>> mSupportedBroadCast;
    private static List<String> mNotSupportedVersion;


    static {
        // Each entry must equal Build.MODEL exactly, including case; an unlisted model starts with
        // H.265 off until a query result sets it.
        String[] whiteModels = new String[] { "vivo X6S A", "vivo Xplay5A", "vivo X6Plus D", "N5209", "OPPOR7t", "Le X620", "MI 5", "SM-G9200", "SM-G9300"
                    , "HUAWEI GRA-TL00", "HUAWEI MT7-TL10", "H60-L01", "MX5", "MX4 Pro"
                    , "HTC M9ew"
                    , "Meitu M4"
                    , "EVA-AL00"
        };

        for (String whiteModle : whiteModels) {
            if (whiteModle != null && whiteModle.equals(Build.MODEL)) {
                isH265Support = true;
                break;
            }
        }

        mSupportedBroadCast = new HashMap<String, List<Integer>>();
        mNotSupportedVersion = new ArrayList<String>();
    }

    /**
     * 查询配置：h265.whiteModelsV2 为支持h265的机型列表，
     * broadCastV2 中 lineBlank 为不支持多线路的版本列表，其余key为appid对应支持的频道id列表
     */
    public static void queryConfig() {
        MLog.info(TAG, "queryBroadCastGroupFilterConfig");
        RequestManager.instance().submitStringQueryRequest(LinkUriProvider.MEDIA_BROAD_CAST_GROUP_FILTER, CommonParamUtil.fillCommonParam(), new ResponseListener<String>() {

            @Override
            public void onResponse(String response) {
                MLog.debug(TAG, "onResponse:" + response);
                if (response == null || response.length() == 0)
                    return;
                final String fResponse = response;
                // Carries parsed values from the background task to the handler: slot 0 holds the
                // H.265 flag, slot 1 the app-id-to-channel map and slot 2 the blocked version
                // list. A slot left null means that part is not applied.
                final Object[] result = new Object[3];
                // Bound to the looper of the thread running onResponse, so the static fields are
                // written on that thread, not on the scheduled task's thread.
                final SafeDispatchHandler dispatchHandler = new SafeDispatchHandler(Looper.myLooper());
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(fResponse);
                            JSONObject h265 = obj.optJSONObject("h265");
                            JSONArray whiteModels = h265.optJSONArray("whiteModelsV2");

                            JSONObject broadCast = obj.optJSONObject("broadCastV2");
                            Map<String, List<Integer>> supportedBroadCasts = new HashMap<String, List<Integer>>();
                            List<String> notSupportedVersion = new ArrayList<String>();

                            // Every key except lineBlank is taken as an app id whose string value
                            // is a JSON list of integer channel ids. For example, keys lineBlank
                            // and 100 yield one version list plus one map entry for 100.
                            Iterator<String> keys = broadCast.keys();
                            while(keys.hasNext()) {
                                String key = keys.next();
                                if("lineBlank".equals(key)) {
                                    String lineBlankVersion = broadCast.getString(key);
                                    notSupportedVersion.addAll(JsonParser.parseJsonList(lineBlankVersion, String.class));
                                } else {
                                    List<Integer> supportedChannelIds = JsonParser.parseJsonList(broadCast.getString(key), Integer.class);
                                    supportedBroadCasts.put(key, supportedChannelIds);
                                }
                            }
                            // Stored only after the whole loop finishes, so an exception on any
                            // key leaves slots 1 and 2 null and the previous lists stay in force.
                            result[1] = supportedBroadCasts;
                            result[2] = notSupportedVersion;

                            // Reached only if the broadcast section parsed. A missing or empty
                            // model list gives false, which then replaces the built-in result.
                            boolean support = false;
                            if (whiteModels != null) {
                                for (int i = 0; i < whiteModels.length(); ++i) {
                                    if (Build.MODEL != null && Build.MODEL.equals(whiteModels.optString(i))) {
                                        support = true;
                                        break;
                                    }
                                }
                            }
                            if (support) {
                                result[0] = Boolean.valueOf(true);
                            } else {
                                result[0] = Boolean.valueOf(false);
                            }

                        } catch (Throwable t) {
                            MLog.error(TAG, "queryBroadCastGroupFilterConfig onResponse error! " + t);
                        }

                        // Posted even after a parse failure; the handler then applies only the
                        // slots that were filled.
                        dispatchHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(result[0] != null && result[0] instanceof Boolean)
                                    isH265Support = (Boolean) result[0];

                                if(result[1] != null && result[1] instanceof Map) {
                                    // Cleared and refilled in place, so the new map replaces the
                                    // old one completely instead of merging with it.
                                    mSupportedBroadCast.clear();
                                    mSupportedBroadCast.putAll((Map)result[1]);
                                }

                                if(result[2] != null && result[2] instanceof ArrayList) {
                                    mNotSupportedVersion.clear();
                                    mNotSupportedVersion.addAll((ArrayList)result[2]);
                                }
                            }
                        }, 0);
                    }
                }, 0);
            }
        }, new ResponseErrorListener() {

            @Override
            public void onErrorResponse(RequestError response) {
                MLog.error(TAG, "queryBroadCastGroupFilterConfig onErrorResponse! " + response);
            }
        });

    }

    public static boolean isH265Support() {
        return isH265Support;
    }

    /**
     * An app id absent from the map means no restriction and gives false. A listed app id gives
     * true for any channel id outside its list; an entry of [1, 2] rejects channel 3.
     */
    public static boolean isNotSupportChannelId(String appid, Integer channelId) {
        if(mSupportedBroadCast != null && mSupportedBroadCast.containsKey(appid)) {
            return !mSupportedBroadCast.get(appid).contains(channelId);
        }
        return false;
    }

    public static boolean isCanUseMultiLine(Context context) {
        // Compares the local version name against the blocked list; while the list is empty every
        // version may use multiple lines.
        return !mNotSupportedVersion.contains(VersionUtil.getLocalName(context));
    }
}
