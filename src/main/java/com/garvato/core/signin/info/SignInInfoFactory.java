/*
 * Turns raw JSON strings from the sign-in service into response objects, with one static method
 * per type. Each method logs its input, parses non-empty text with JsonParser, and builds a fresh
 * default object on null or empty input. Only genFuncSwitcher catches JsonSyntaxException; the
 * other methods do not catch it. Sign-in responses also pass through checkDefaultVal, which fills
 * in a footer.
 */
package com.garvato.core.signin.info;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;

public class SignInInfoFactory {
    /**
     * Footer text written into a sign-in response whose foot field is null or empty.
     */
    public static final String DEFAULT_FOOTER = "每日礼物请在直播间礼物包裹中领取";
    public static SignInRespInfo genSignInRespInfo(String json){
        MLog.debug("genSignInRespInfo",json);
        SignInRespInfo info;
        if (!TextUtils.isEmpty(json)){
            info = JsonParser.parseJsonObject(json, SignInRespInfo.class);
        }else {
            info = new SignInRespInfo();
        }
        // Runs after both branches, so a response parsed without a footer still gets
        // DEFAULT_FOOTER; the null check inside covers a parse that returns null.
        checkDefaultVal(info);
        return info;
    }
    public static CheckSignedRespInfo genCheckSignedRespInfo(String json){
        MLog.debug("genCheckSignedRespInfo",json);
        CheckSignedRespInfo info;
        if (!TextUtils.isEmpty(json)){
            info = JsonParser.parseJsonObject(json, CheckSignedRespInfo.class);
        }else {
            info = new CheckSignedRespInfo();
        }
        return info;
    }

    public static SignFuncSwitcher genFuncSwitcher(String json) {
        MLog.debug("genFuncSwitcher",json);
        SignFuncSwitcher switcher;
        if (!TextUtils.isEmpty(json)){
            try{
                switcher = JsonParser.parseJsonObject(json
                        , SignFuncSwitcher.class);
            }catch (JsonSyntaxException e){
                switcher = new SignFuncSwitcher();
            }
        }else {
            switcher = new SignFuncSwitcher();
        }
        return switcher;
    }

    private static void checkDefaultVal(SignInRespInfo info){
        if (info != null && TextUtils.isEmpty(info.foot)){
            info.foot = DEFAULT_FOOTER;
        }
    }

    public static SignHistoryRespInfo genSignHistoryRespInfo(String json) {
        MLog.debug("genSignHistoryRespInfo",json);
        SignHistoryRespInfo resp;
        if (!TextUtils.isEmpty(json)) {
            resp = JsonParser.parseJsonObject(json,
                    SignHistoryRespInfo.class);
        } else {
            resp = new SignHistoryRespInfo();
        }
        return resp;
    }

    public static SignDetailsTodayRespInfo genSignDetailsTodayRespInfo(String json) {
        MLog.debug("genSignDetailsTodayRespInfo",json);
        SignDetailsTodayRespInfo resp;
        if (!TextUtils.isEmpty(json)) {
            resp = JsonParser.parseJsonObject(json,
                    SignDetailsTodayRespInfo.class);
        } else {
            resp = new SignDetailsTodayRespInfo();
        }
        return resp;
    }
}
