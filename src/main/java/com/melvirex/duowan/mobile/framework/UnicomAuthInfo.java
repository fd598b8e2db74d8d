/*
 * Builds a Basic proxy credential once from "name:pass" in Base64, then hands it out as a TCP
 * header line or as an HTTP header name and value.
 */
package com.melvirex.duowan.mobile.framework;

import com.melvirex.duowan.mobile.utils.Base64;

public class UnicomAuthInfo extends AuthInfo {

    private static final String AUTH_VALUE = "Basic %s";
    private static final String HTTP_AUTH_NAME = "Authorization";
    private static final String TCP_AUTH = "Proxy-Authorization: %s";

    private final String mAuthValue;

    public UnicomAuthInfo(String name, String pass) {
        super(name, pass);
        // getBytes uses the platform default charset; for example, "u" and "p" give "Basic " plus
        // the Base64 of "u:p".
        mAuthValue = String.format(AUTH_VALUE, Base64.encodeToString((name + ":" + pass).getBytes()));
    }

    /**
     * TCP 代理的授权串
     */
    @Override
    public String getTcpProxyAuthInfo() {
        return String.format(TCP_AUTH, mAuthValue);
    }

    /**
     * HTTP 代理的授权串
     */
    @Override
    public String[] getHttpProxyAuthInfo() {
        return new String[]{HTTP_AUTH_NAME, mAuthValue};
    }
}
