/*
 * Fetches a remote media configuration on each call and caches two values in static fields: a
 * fast-play high-quality mode, which is also pushed straight into the media core, and a forbidden
 * bitrate. Until a response arrives, or if parsing fails first, the getters return the defaults 1
 * and Integer.MAX_VALUE.
 */
package com.garvato.core.media;

import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.core.LinkUriProvider;
import com.garvato.core.utils.CommonParamUtil;

import org.json.JSONObject;

/**
 * 媒体配置查询
 */
public class MediaConfigUtils {

    private static final String TAG = "MediaConfigUtils";
    private static int mFastPlayHighQualityMode = 1;
    private static int mForbidBitrate = Integer.MAX_VALUE;

    /**
     * 查询媒体配置，读取 CCK_ENABLE_FASTPLAY_HIGHT_QUALITY_MODE_NEW 与 forbidBitrate
     */
    public static void queryMediaConfig() {
        MLog.info(TAG, "queryMediaConfig");
        RequestManager.instance().submitStringQueryRequest(LinkUriProvider.MEDIA_CONFIG_URL, CommonParamUtil.fillCommonParam(), new ResponseListener<String>() {

            @Override
            public void onResponse(String response) {
                MLog.debug(TAG,"onResponse:" + response);
                if(response == null || response.length() == 0)
                    return;

                try {
                    JSONObject obj = new JSONObject(response);
                    // optInt falls back to 1 when the key is missing or not numeric, so every
                    // parsed response rewrites the mode and sends it on again.
                    mFastPlayHighQualityMode = obj.optInt("CCK_ENABLE_FASTPLAY_HIGHT_QUALITY_MODE_NEW", 1);
                    // 333: 快速播放高画质模式的媒体配置项
                    ICoreManager.getMediaCore().setMediaConfig(333, mFastPlayHighQualityMode);
                    // Read after the media core call, so if that call throws, the bitrate keeps
                    // its earlier value; a missing key resets it to Integer.MAX_VALUE.
                    mForbidBitrate = obj.optInt("forbidBitrate", Integer.MAX_VALUE);
                } catch (Throwable t) {
                    MLog.error(TAG, "queryMediaConfig onResponse error! " + t);
                }

            }
        }, new ResponseErrorListener() {

            @Override
            public void onErrorResponse(RequestError response) {
                MLog.error(TAG, "queryMediaConfig onErrorResponse! " + response);
            }
        });
    }

    public static int getFastPlayHighQualityMode() {
        return mFastPlayHighQualityMode;
    }

    public static int getForbidBitrate() {
        return mForbidBitrate;
    }
}
