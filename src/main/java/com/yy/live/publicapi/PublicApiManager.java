/*
 * Holds two static, mutable flags shared across the process, both false initially.
 */
package com.yy.live.publicapi;

/**
 * 提供一部分公共变量供其他公共API访问
 */
public class PublicApiManager {
    public static boolean hasActivity = false;
    public static boolean CombleVisibility = false;
}
