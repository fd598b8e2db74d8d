/*
 * Stores one key/value user setting on the "hezi2" servant and, on success, mirrors the value into
 * a local custom cache. setParams builds the setting key from mAppId, the ImClient yyuid as text
 * and the key, and puts it under "tKey" with the value under "tValue". handle returns the raw
 * code.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.UserSettingKey;
import MDW.UserSettingValue;

import com.duowan.imbox.ImClient;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProSetUserSetting extends ProtocolWrapper<Integer> {

    private String key;
    private String value;
    /**
     * Defaults to "msg"; a caller can change it before the request is built to target another app
     * id.
     */
    public String mAppId = "msg";

    public ProSetUserSetting(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getServantName() {
        return "hezi2";
    }

    @Override
    public String getFuncName() {
        return "setUserSetting";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        UserSettingKey userSettingKey = new UserSettingKey();
        userSettingKey.sAppId = mAppId;
        // The yyuid becomes its decimal string by concatenation, so 12345 becomes "12345".
        userSettingKey.sUserId = ImClient.getYYuid() + "";
        userSettingKey.sKey = key;
        UserSettingValue userSettingValue = new UserSettingValue();
        userSettingValue.sValue = value;
        params.put("tKey", userSettingKey);
        params.put("tValue", userSettingValue);
    }

    @Override
    protected Integer handle(DataFrom datafrom, Integer ret, UniPacket uniPacket) {
        if (ret != null && ret == 0) {
            String serviceName = getServantName();
            // The key joins the servant name, "_usersetting_" and the setting key; for example,
            // key "sound" gives "hezi2_usersetting_sound", and a reader of this entry has to build
            // the same string.
            String cacheKey = serviceName + "_usersetting_" + key;
            this.setCustomCache(cacheKey, value);
        }
        return ret;
    }
}
