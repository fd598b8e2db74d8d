/*
 * Parses JSONP reply text into results and pushes them to listeners on the main thread through
 * IHandlerCore. parseIsAllowMic handles only replies whose uri is the allow-mic path and forwards
 * a boolean to ILianMaiClient. parseMsg does not check the uri. It builds a
 * MobileLiveTranscodingInfo from data's "mic" and "code" maps, where each keyed entry becomes a
 * MobileLiveTranscodeInfo tagged with its key, and it also reads "playcode", "encode" and
 * "meiyan". When isForwardMsg is set, IMobileLiveClient gets "onReceiveJSONP" with the result, or
 * with no argument on failure.
 */
package com.garvato.core.mobilelive;

import android.text.TextUtils;

import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.garvato.core.CoreManager;
import com.garvato.core.jsonp.IEntJSONPProtocol;
import com.garvato.core.lianmai.ILianMaiClient;
import com.garvato.core.media.MobileLiveTranscodeInfo;
import com.garvato.core.media.MobileLiveTranscodingInfo;
import com.garvato.core.utils.IHandlerCore;

import java.util.Iterator;

import org.json.JSONObject;

public class MobileLiveTranscodingRsp implements IEntJSONPProtocol {
    private static final String TAG = "MobileLiveTranscodingRsp";
    /**
     * Same path as MobileLiveTranscodingReq.MOB_TRANSCODE_JSONP_URI, but final here.
     */
    public final static String JSONP_URI = "/mobtranscode/getTranscodeResultMob";
    /**
     * These canned replies use the layout parseMsg reads: a top-level code and uri, and data
     * holding "mic" and optionally "code" maps keyed by index strings, plus "playcode". Parsing
     * the high-quality one yields two transCodeInfos (keys "1", "2") and three transMicInfos (keys
     * "0", "1", "2"). parseMsg never reads "isTrans".
     */
    public static final String DEFAULT_HIGH_QULITY_RES = "{\"code\":200,\"data\":{\"code\":{\"1\":{\"bitrate\":1200,\"cid\":0,\"framerate\":24,\"height\":1280,\"width\":720},\"2\":{\"bitrate\":600,\"cid\":0,\"framerate\":24,\"height\":640,\"width\":368}},\"isTrans\":true,\"mic\":{\"0\":{\"bitrate\":1200,\"cid\":0,\"framerate\":24,\"height\":720,\"minBitrate\":600,\"width\":480},\"1\":{\"bitrate\":800,\"cid\":0,\"framerate\":24,\"height\":540,\"minBitrate\":200,\"width\":368},\"2\":{\"bitrate\":600,\"cid\":0,\"framerate\":24,\"height\":480,\"minBitrate\":200,\"width\":320}},\"playcode\":{\"hcode\":\"10\",\"vcode\":\"11\"}},\"uri\":\"/mobtranscode/getTranscodeResultMob\"}";
    public static final String DEFAULT_MEDIUM_QULITY_RES = "{\"code\":200,\"data\":{\"code\":{\"1\":{\"bitrate\":600,\"cid\":0,\"framerate\":24,\"height\":640,\"width\":368}},\"isTrans\":true,\"mic\":{\"0\":{\"bitrate\":800,\"cid\":0,\"framerate\":24,\"height\":540,\"minBitrate\":200,\"width\":368},\"1\":{\"bitrate\":600,\"cid\":0,\"framerate\":24,\"height\":480,\"minBitrate\":200,\"width\":320}},\"playcode\":{\"hcode\":\"10\",\"vcode\":\"11\"}},\"uri\":\"/mobtranscode/getTranscodeResultMob\"}";
    /**
     * Both low-quality replies have no "code" object, so parseMsg adds nothing to transCodeInfos
     * and only one mic entry, with key "0".
     */
    public static final String DEFAULT_LOW_QULITY_RES = "{\"code\":200,\"data\":{\"isTrans\":false,\"mic\":{\"0\":{\"bitrate\":600,\"cid\":0,\"framerate\":24,\"height\":480,\"minBitrate\":200,\"width\":320}},\"playcode\":{\"hcode\":\"10\",\"vcode\":\"11\"}},\"uri\":\"/mobtranscode/getTranscodeResultMob\"}\n";

    /**
     * Has no "isTrans" or "code". Its mic entries carry extra "broadnum" and "model" fields, and
     * playcode swaps the hcode/vcode order used above.
     */
    public static final String DEFAULT_SECOND_MIC_RES = "{\"code\":200,\"data\":{\"mic\":{\"0\":{\"bitrate\":600,\"broadnum\":1,\"framerate\":24,\"height\":480,\"minBitrate\":200,\"model\":0,\"width\":320},\"1\":{\"bitrate\":200,\"broadnum\":2,\"framerate\":24,\"height\":368,\"minBitrate\":200,\"model\":1,\"width\":240},\"2\":{\"bitrate\":200,\"broadnum\":2,\"framerate\":24,\"height\":368,\"minBitrate\":200,\"model\":1,\"width\":240}},\"playcode\":{\"hcode\":\"11\",\"vcode\":\"10\"}},\"uri\":\"/mobtranscode/getTranscodeResultMob\"}";
    public static final String DEFAULT_LANDSCAPE_HIGH_QULITY_RES = "{\"code\":200,\"data\":{\"code\":{\"1\":{\"bitrate\":1200,\"framerate\":24,\"height\":720,\"minBitrate\":0,\"width\":1280},\"2\":{\"bitrate\":600,\"framerate\":24,\"height\":368,\"minBitrate\":0,\"width\":640}},\"isTrans\":true,\"mic\":{\"0\":{\"bitrate\":1200,\"framerate\":24,\"height\":720,\"minBitrate\":600,\"width\":480},\"1\":{\"bitrate\":800,\"framerate\":24,\"height\":540,\"minBitrate\":200,\"width\":368},\"2\":{\"bitrate\":600,\"framerate\":24,\"height\":360,\"minBitrate\":200,\"width\":240}},\"playcode\":{\"hcode\":\"01\",\"vcode\":\"10\"}},\"uri\":\"/mobtranscode/getTranscodeResultMob\"}";
    public static final String DEFAULT_LANDSCAPE_MEDIUM_QULITY_RES = "{\"code\":200,\"data\":{\"code\":{\"1\":{\"bitrate\":600,\"framerate\":24,\"height\":368,\"minBitrate\":0,\"width\":640}},\"isTrans\":true,\"mic\":{\"0\":{\"bitrate\":800,\"framerate\":24,\"height\":540,\"minBitrate\":200,\"width\":368},\"1\":{\"bitrate\":600,\"framerate\":24,\"height\":360,\"minBitrate\":200,\"width\":240}},\"playcode\":{\"hcode\":\"01\",\"vcode\":\"10\"}},\"uri\":\"/mobtranscode/getTranscodeResultMob\"}";
    public static final String DEFAULT_LANDSCAPE_LOW_QULITY_RES = "{\"code\":200,\"data\":{\"isTrans\":false,\"mic\":{\"0\":{\"bitrate\":600,\"framerate\":24,\"height\":360,\"minBitrate\":200,\"width\":240}},\"playcode\":{\"hcode\":\"01\",\"vcode\":\"10\"}},\"uri\":\"/mobtranscode/getTranscodeResultMob\"}\n";

    @Override
    public String getUri() {
        return JSONP_URI;
    }

    public static void parseIsAllowMic(String msg) {
        MLog.debug(TAG, "parseIsAllowMic");
        // A null or empty message returns without notifying anyone, so listeners hear nothing.
        if(TextUtils.isEmpty(msg)){
            return;
        }
        try {
            JSONObject json = new JSONObject(msg);
            String uri = json.optString("uri");
            // Replies for any other uri are ignored silently.
            if(MobileLiveTranscodingReq.MOB_IS_ALLOW_MIC_JSONP_URI.equals(uri)){
                // If "data" is absent this is null, and the next line throws. The Throwable catch
                // below logs that and sends no notification.
                JSONObject data =  json.optJSONObject("data");
                // A missing "result" reads as 0. Only exactly 1 means allowed, so for example 2
                // gives false.
                int flag = data.optInt("result", 0);
                boolean isAllowMic = false;
                if(flag==1){
                    isAllowMic = true;
                }

                // Calls the "isAllowMic" method of registered ILianMaiClient listeners on the main
                // thread.
                CoreManager.getCore(IHandlerCore.class).  notifyClientsInMainThread(ILianMaiClient.class,"isAllowMic",isAllowMic);
                MLog.info(TAG, "isAllowMic " + isAllowMic);

            }

        } catch (Throwable e) {
            MLog.error(TAG, "parse error! " + e);
        }
    }

    /**
     * 消息解析
     */
    public static MobileLiveTranscodingInfo parseMsg(String msg, boolean isForwardMsg) {
        MLog.debug(TAG, "parseMsg msg = " + msg);
        MobileLiveTranscodingInfo transcodingInfo = null;
        try {
            if (!BlankUtil.isBlank(msg)) {
                JSONObject json = new JSONObject(msg);
                // A missing code reads as 0 and a missing uri as an empty string. Both are copied
                // into the result unchecked.
                int code = json.optInt("code");
                String uri = json.optString("uri");
                // A missing "data" gives null, so the next line throws. The catch below then
                // returns null and sends the no-argument notification.
                JSONObject data = json.optJSONObject("data");
                // Falls back to an empty string when "meiyan" is absent. It is stored as
                // beautyParam only after all parsing succeeds.
                String meiyan = data.optString("meiyan");
                transcodingInfo = new MobileLiveTranscodingInfo();
                JSONObject jsonMic = data.optJSONObject("mic");
                JSONObject jsonEncode = data.optJSONObject("encode");
                JSONObject jsonCode = data.optJSONObject("code");

                JSONObject jsonPlayCode = data.optJSONObject("playcode");
                if (!BlankUtil.isBlank(jsonMic)) {
                    // List order follows the JSONObject key iteration. Each entry keeps its key in
                    // index so callers can identify it without relying on position.
                    Iterator<String> keys = jsonMic.keys();

                    while (keys.hasNext()) {

                        String key = keys.next();
                        // optJSONObject gives null for non-object values, so such entries are
                        // skipped.
                        JSONObject jsonData = jsonMic.optJSONObject(key);
                        if (!BlankUtil.isBlank(jsonData)) {
                            MobileLiveTranscodeInfo mobileLiveTranscodeInfo = JsonParser.parseJsonObject(jsonData.toString(), MobileLiveTranscodeInfo.class);
                            mobileLiveTranscodeInfo.index = key;
                            transcodingInfo.transMicInfos.add(mobileLiveTranscodeInfo);
                        }
                    }

                }
                // Same walk as for "mic", but entries go into transCodeInfos.
                if (!BlankUtil.isBlank(jsonCode)) {
                    Iterator<String> keys = jsonCode.keys();
                    while (keys.hasNext()) {
                        String code_key = keys.next();
                        JSONObject jsonData = jsonCode.optJSONObject(code_key);
                        if (!BlankUtil.isBlank(jsonData)) {
                            MobileLiveTranscodeInfo mobileLiveTranscodeInfo = JsonParser.parseJsonObject(jsonData.toString(), MobileLiveTranscodeInfo.class);
                            mobileLiveTranscodeInfo.index = code_key;
                            transcodingInfo.transCodeInfos.add(mobileLiveTranscodeInfo);
                        }
                    }
                }
                // hcode and vcode are set only when "playcode" exists; otherwise they keep the
                // defaults of MobileLiveTranscodingInfo.
                if (!BlankUtil.isBlank(jsonPlayCode)) {
                    transcodingInfo.hcode = jsonPlayCode.optString("hcode");
                    transcodingInfo.vcode = jsonPlayCode.optString("vcode");
                }
                // Filled only when the new info object already holds an encodeInfo. A missing
                // encode_id reads as 0 and a missing param as an empty string.
                if (transcodingInfo.encodeInfo != null && jsonEncode != null) {
                    transcodingInfo.encodeInfo.encodeId = jsonEncode.optInt("encode_id");
                    transcodingInfo.encodeInfo.param = jsonEncode.optString("param");
                }
                transcodingInfo.code = code;
                transcodingInfo.uri = uri;
                transcodingInfo.beautyParam = meiyan;
                // With isForwardMsg false only the caller sees the result. With it true, listeners
                // receive this same instance.
                if (isForwardMsg)
                    CoreManager.getCore(IHandlerCore.class).  notifyClientsInMainThread(IMobileLiveClient.class, "onReceiveJSONP", transcodingInfo);
                return transcodingInfo;
            } else {
                MLog.error(TAG, "parseMsg error msg = " + msg);
                // The no-argument form is the failure signal, so listeners must handle both call
                // shapes.
                if (isForwardMsg)
                    CoreManager.getCore(IHandlerCore.class).  notifyClientsInMainThread(IMobileLiveClient.class, "onReceiveJSONP");
                return null;
            }
        } catch (Exception e) {
            MLog.error(TAG, e);
            if (isForwardMsg)
                CoreManager.getCore(IHandlerCore.class).  notifyClientsInMainThread(IMobileLiveClient.class, "onReceiveJSONP");
            return null;
        }
    }
}
