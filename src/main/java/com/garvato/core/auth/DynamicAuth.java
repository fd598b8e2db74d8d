/*
 * Holds one dynamic verification step: a strategy value, prompt title and text, related data, and
 * the title shown for choosing the method. The strategy constants are distinct powers of two, so
 * several fit in one int mask. The two static helpers read the upstream-SMS target and message out
 * of a JSON prompt.
 */
package com.garvato.core.auth;

import com.yy.mobile.util.log.MLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态验证相关数据类
 */
public class DynamicAuth {
    public static int STRATEGY_NONE = 0; // 无验证
    public static int STRATEGY_PICCODE = 1; // 图形验证
    public static int STRATEGY_MOBTOKEN = 2; // 手机令牌
    public static int STRATEGY_HWTOKEN = 4; // 硬件令牌
    public static int STRATEGY_SMS_DOWN = 8; // 下行短信
    public static int STRATEGY_SMS_UP = 32; // 上行短信

    public int strategy = 0;// 策略值
    public String promptContent = ""; // 提示内容
    public String promptTitle = ""; // 提示标题
    public String data; // 策略相关数据
    public int dataType = 0; //0:text
    public String selectTitle = ""; // 验证方式的title

    /**
     * Returns the JSON gateway field, or an empty string if the key is absent; when the text is
     * not valid JSON it logs the error and returns null.
     */
    public static String parseSMSUpSendToNum(String promptContent){
        String smsSendTo = null;
        JSONObject json = null;
        try {
            json = new JSONObject(promptContent);
            smsSendTo = json.optString("gateway");
        } catch (JSONException e) {
            MLog.error("DynamicAuth", "parse STRATEGY_SMS_UP error! promptContent=%s", e, promptContent);
        }
        return smsSendTo;
    }

    /**
     * Same parsing as parseSMSUpSendToNum, but reads the code field.
     */
    public static String parseSMSUpSendContent(String promptContent){
        String smsContent = null;
        JSONObject json = null;
        try {
            json = new JSONObject(promptContent);
            smsContent = json.optString("code");
        } catch (JSONException e) {
            MLog.error("DynamicAuth", "parse STRATEGY_SMS_UP error! promptContent=%s", e,
                    promptContent);
        }
        return smsContent;
    }
}
