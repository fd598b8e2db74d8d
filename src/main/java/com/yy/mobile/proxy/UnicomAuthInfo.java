/*
 * Builds a Basic auth value once in the constructor from "username:password", Base64-encoded with
 * NO_WRAP. It then returns that value under the Authorization header key, or inside a
 * Proxy-Authorization line.
 */
package com.yy.mobile.proxy;

import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

public class UnicomAuthInfo extends AuthInfo {

    private final static String HTTP_AUTH_KEY = "Authorization";

    private final static String AUTH_VALUE = "Basic %s";

    private final static String TCP_AUTH = "Proxy-Authorization: %s";

    private String mAuthValue;



    public UnicomAuthInfo(String username, String password) {
        super(username, password);
        String userInfo = username + ":" + password;
        byte[] bytes = userInfo.getBytes();
        String basic = Base64.encodeToString(bytes, Base64.NO_WRAP);
        // For username "u" and password "p", "u:p" encodes to "dTpw", so mAuthValue is "Basic
        // dTpw" and the TCP line is "Proxy-Authorization: Basic dTpw".
        mAuthValue = String.format(AUTH_VALUE, basic);
    }

    @Override
    public String getTcpProxyAuthInfo() {
        return String.format(TCP_AUTH, mAuthValue);
    }

    @Override
    public Map<String, String> getHttpProxyAuthInfo() {
        Map<String, String> authInfo = new HashMap<>();
        authInfo.put(HTTP_AUTH_KEY, mAuthValue);
        return authInfo;
    }
}
