/*
 * Binds a push key to this device's push token through the "pushproxyui" servant's bind function,
 * using protocol version 3. setParams builds a DeviceToken whose token string is the user_id taken
 * from the stored Baidu bind response JSON, and sends it alongside the key. handle reports only
 * whether the call succeeded.
 */
package com.duowan.lolbox.protocolwrapper;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.jcegen.MDW.DeviceToken;
import com.duowan.lolbox.jcegen.MDW.PushKey;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.service.PreferenceService;

import java.util.Map;

import org.json.JSONObject;

public class ProBind extends ProtocolWrapper<Integer> {

    private PushKey pushKey;
    
    public ProBind(PushKey key) {
        pushKey = key;
    }
    
    @Override
    public String getServantName() {
        return "pushproxyui";
    }

    @Override
    public String getFuncName() {
        return "bind";
    }
    
    @Override
    public int getVersion() {
        return 3;
    }
    
    @Override
    public void setParams(Map<String, Object> params) {
        DeviceToken token = new DeviceToken();
        token.iPlatform = 1;
        // If the stored response cannot be parsed, getBaiduUserId gives null, and the token is
        // sent without a device token string.
        token.sDeviceToken = getBaiduUserId(PreferenceService.getInstance().getBaiduBindTokent());
        
        params.put("tKey", pushKey);
        params.put("tToken", token);
    }
    
    @Override
    protected Integer handle(DataFrom datafrom, Integer code, UniPacket packet) {
        // Returns 0 on success and null for any other outcome, so callers need only test for null.
        if (code == null || code != 0) {
            return null;
        }
        //TODO 推送token需要保存吗？
        return code;
    }
    
    /**
     * For a response such as {"response_params":{"user_id":"u1"}} this returns "u1"; any parse or
     * lookup error is printed and swallowed, and null is returned.
     */
    private String getBaiduUserId(String response) {
        String baiduUserId = null;
        try {
            JSONObject json = new JSONObject(response);
            baiduUserId = json.getJSONObject("response_params").getString("user_id");
        
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return baiduUserId;
    }
}
