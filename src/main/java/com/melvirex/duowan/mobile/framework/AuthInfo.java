package com.melvirex.duowan.mobile.framework;

/**
 * Holds a proxy user name and password; subclasses turn them into the auth strings sent to TCP and
 * HTTP proxies.
 */
abstract public class AuthInfo {

    public final String name;

    public final String pass;

    public AuthInfo(String name, String pass) {
        this.name = name;
        this.pass = pass;
    }

    /**
     * TCP 代理的授权串
     */
    abstract public String getTcpProxyAuthInfo();

    /**
     * HTTP 代理的授权串
     *
     * @return String[0] key, String[1] value of http auth params
     */
    abstract public String[] getHttpProxyAuthInfo();

}
