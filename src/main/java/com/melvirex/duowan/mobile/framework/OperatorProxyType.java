package com.melvirex.duowan.mobile.framework;

/**
 * Codes for OperatorProxy types: the hundreds digit is the network kind (1 wap, 2 non-wap), the
 * last digit the protocol (0 http, 1 tcp).
 */
public interface OperatorProxyType {
    /**
     * wap http 代理
     */
    public static final int WAP_HTTP = 100;

    /**
     * wap tcp 代理
     */
    public static final int WAP_TCP = 101;

    /**
     * 非 wap 环境下的 http 代理
     */
    public static final int NET_HTTP = 200;

    /**
     * 非 wap 环境下的 tcp 代理
     */
    public static final int NET_TCP = 201;
}
