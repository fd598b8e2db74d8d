/*
 * Holds encoder and recording-hint rules as static lists and numbers, and answers per-codec and
 * per-model queries against them. The lists and numbers start with built-in values. init submits
 * one request to the given url, and the response listener parses its JSON. The parsed values
 * replace those lists and numbers, while blocks missing from the JSON keep their previous values.
 * The uid bucket test needs the PreferenceProperty passed to init. Until it is set, that test
 * returns false, so high profile is not refused on uid grounds.
 */
package com.yy.mobile.hardwareencoder.core;

import android.text.TextUtils;

import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.StringQueryRequest;
import com.yy.mobile.http.UseCacheFirstAndGetNetworkCacheController;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreferencesUtils {
    private static final String TAG = "PreferencesUtils";

    /**
     * Supplies the uid that isEncoderProfileLevelUidInThreshold buckets with highProfileLevelMod.
     */
    public interface PreferenceProperty {
        long getUid();
    }

    private static PreferenceProperty preferenceProperty;

    /**
     * Built-in defaults, used until a response with an "encoder" object replaces them.
     */
    private static List<String> h264EncoderBlackCodecList = new ArrayList<String>() {
        {
            add("OMX.IMG.TOPAZ.VIDEO.Encoder");
        }
    };

    private static List<String> h264EncoderBlackModelList = new ArrayList<String>() {
        {
            add("SM-N9006");
            add("Moto X Pro");
            add("HM 2A");
        }
    };

    private static List<String> h265EncoderWhiteModelList = new ArrayList<String>() {
        {
            add("SM-G9350");
        }
    };

    /**
     * With mod 100 and threshold 0, no non-negative uid gives a remainder below 0, so by default
     * no user is excluded from high profile.
     */
    private static int highProfileLevelMod = 100;
    private static int highProfileLevelThreshold = 0;
    private static List<String> highProfileLevelBlackCodecList = new ArrayList<String>();
    private static List<String> highProfileLevelBlackModelList = new ArrayList<String>();

    private static boolean recordingHintDefault = false;
    private static List<String> recordingHintBlackModelContainsList = new ArrayList<String>();
    private static List<String> recordingHintBlackModelEqualsList = new ArrayList<String>();

    private static ResponseListener<String> mConfigResponseListener = new ResponseListener<String>() {

        @Override
        public void onResponse(String result) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject ja = new JSONObject(result);
                    JSONObject myEncoder = ja.optJSONObject("encoder");
                    if (myEncoder != null) {
                        // Each list is replaced wholesale, and a missing key yields an empty list,
                        // not the old one.
                        h264EncoderBlackCodecList = getStringArray(myEncoder, "blackCodec");
                        h264EncoderBlackModelList = getStringArray(myEncoder, "blackModel");

                        JSONObject ahigh = myEncoder.optJSONObject("highProfileLevel");
                        if (ahigh != null) {
                            // optInt gives 0 for a missing key. A mod of 0 makes the uid test bail
                            // out with false, and a threshold of 0 excludes no non-negative uid.
                            highProfileLevelMod = ahigh.optInt("mod");
                            highProfileLevelThreshold = ahigh.optInt("threshold");
                            highProfileLevelBlackModelList = getStringArray(ahigh, "blackModel");
                            highProfileLevelBlackCodecList = getStringArray(ahigh, "blackCodec");
                        }

                        h265EncoderWhiteModelList = getStringArray(myEncoder, "h265WhiteModel");
                    }

                    JSONObject ajRecordingHint = ja.optJSONObject("recordingHint5.7");
                    if (ajRecordingHint != null) {
                        // A missing "default" key reads as true, unlike the field's initial false.
                        recordingHintDefault = ajRecordingHint.optBoolean("default", true);
                        recordingHintBlackModelContainsList = getStringArray(ajRecordingHint, "blackModelContains");
                        recordingHintBlackModelEqualsList = getStringArray(ajRecordingHint, "blackModelEquals");
                    }
                } catch (Throwable t) {
                    MLog.error(TAG, "parse config error! " + t);
                }
            }
        }

        // Copies the named JSON array into a fresh list via optString. A missing key or a
        // non-array value gives an empty list.
        private List<String> getStringArray(JSONObject myEncoder, String jakey) {
            List<String> list = new ArrayList<String>();

            if (myEncoder != null && jakey != null) {
                JSONArray ja = myEncoder.optJSONArray(jakey);
                if (ja != null) {
                    for (int i = 0; i < ja.length(); i++) {
                        list.add(ja.optString(i));
                    }
                }

            }

            return list;
        }
    };

    private static ResponseErrorListener mConfigResponseErrorListener = new ResponseErrorListener() {

        @Override
        public void onErrorResponse(RequestError error) {
            MLog.error(TAG, "response error! " + error);
        }
    };

    /**
     * Starts the config request first and stores the uid provider afterwards. Until the property
     * is set, the uid test returns false.
     */
    public static void init(String url, PreferenceProperty proterty) {
        MLog.info(TAG, "init");
        queryConfig(url);
        preferenceProperty = proterty;
    }

    /**
     * 是否支持H264编码
     */
    public static boolean isH264EncoderAvailableWithCodec(String codecName) {
        // Null or empty names count as unavailable. Otherwise the name is available unless it
        // matches a blacklist entry exactly, ignoring case.
        if (!TextUtils.isEmpty(codecName)) {
            for (String name : h264EncoderBlackCodecList) {
                if (codecName.equalsIgnoreCase(name)) {
                    MLog.info(TAG, "getH264EncoderAvailableWithCodec, black codec:" + codecName);
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * 是否支持H264编码
     */
    public static boolean isH264EncoderAvailableWithModel(String model) {
        // Same rule as the codec check, applied to the model blacklist.
        if (!TextUtils.isEmpty(model)) {
            for (String name : h264EncoderBlackModelList) {
                if (model.equalsIgnoreCase(name)) {
                    MLog.info(TAG, "getH264EncoderAvailableWithModel, black model:" + model);
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * 是否支持H265编码
     */
    public static boolean isH265EncoderAvailableWithModel(String model) {
        // Whitelist: only an exact, case-insensitive match enables H.265. Null, empty or an empty
        // list gives false.
        if (!TextUtils.isEmpty(model)) {
            for (String name : h265EncoderWhiteModelList) {
                if (model.equalsIgnoreCase(name)) {
                    MLog.info(TAG, "getH265EncoderAvailableWithModel, white model:" + model);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 是否支持高阶编码
     */
    public static boolean isEncoderHighProfileLevelAvailableWithCodecAndModel(String codecName, String model) {
        if (TextUtils.isEmpty(codecName) || TextUtils.isEmpty(model)) {
            return false;
        }

        // A true result here means the uid falls in the excluded bucket. For example, with mod 100
        // and threshold 10, uid 12305 leaves 5, which is excluded, and uid 12345 leaves 45, which
        // is allowed.
        if (isEncoderProfileLevelUidInThreshold()) {
            MLog.info(TAG, "isEncoderHighProfileLevelAvailableWithCodecAndModel, uid not in threshold!");
            return false;
        }

        for (String name : highProfileLevelBlackCodecList) {
            if (codecName.equalsIgnoreCase(name)) {
                MLog.info(TAG, "isEncoderHighProfileLevelAvailableWithCodecAndModel, black codec:" + codecName);
                return false;
            }
        }

        for (String name : highProfileLevelBlackModelList) {
            if (model.equalsIgnoreCase(name)) {
                MLog.info(TAG, "isEncoderHighProfileLevelAvailableWithCodecAndModel, black model:" + model);
                return false;
            }
        }

        return true;
    }

    public static boolean isEncoderProfileLevelUidInThreshold() {
        boolean in = false;

        // A missing provider or a non-positive mod returns false, which also avoids a modulo by
        // zero.
        if (preferenceProperty == null
            || highProfileLevelMod <= 0) {
            MLog.error(TAG, "isEncoderProfileLevelUidInThreshold preferenceProperty:" + preferenceProperty + ", highProfileLevelMod:" + highProfileLevelMod);
            return false;
        }

        long uid = preferenceProperty.getUid();
        // Java's % keeps the uid's sign, so a negative uid gives a remainder of 0 or below.
        long m = uid % highProfileLevelMod;
        in = m < highProfileLevelThreshold;

        return in;
    }

    /**
     * 是否使用录像模式
     */
    public static boolean isRecordingHintAvailableWithModel(String model) {
        // A match in either list flips the default, for example default true becomes false. The
        // contains list is case-sensitive substring matching, while the equals list ignores case.
        if (!TextUtils.isEmpty(model)) {
            for (String name : recordingHintBlackModelContainsList) {
                if (model.contains(name)) {
                    return recordingHintDefault ? false : true;
                }
            }

            for (String name : recordingHintBlackModelEqualsList) {
                if (model.equalsIgnoreCase(name)) {
                    return recordingHintDefault ? false : true;
                }
            }
        }

        // Null, empty or unmatched models get recordingHintDefault.
        return recordingHintDefault;
    }

    private static void queryConfig(String url) {
        MLog.info(TAG, "queryConfig");

        // Responses go to mConfigResponseListener and errors only get logged. The request is
        // routed through RequestManager's shared cache with a cache-first controller.
        StringQueryRequest<String> req = new StringQueryRequest<>(RequestManager.instance().getCache(),
            url,
            mConfigResponseListener,
            mConfigResponseErrorListener);
        req.setCacheController(new UseCacheFirstAndGetNetworkCacheController());
        RequestManager.instance().submitRequest(req);
    }
}
