package com.duowan.gmplugin.utils.net;

/**
 * <li>NONE: 不用缓存,默认此策略;</li>
 * <li>CACHE_AND_REQUEST: 跟随请求同步读取缓存;</li>
 * <li>CACHE_ONLY: 只读取缓存;</li>
 * <li>CACHE_NETWORK_FIRST: 优先网络请求,如果不可用再读取缓存</li>
 * 
 */
public enum CacheType {
    NONE, CACHE_AND_REQUEST, CACHE_ONLY, CACHE_NETWORK_FIRST
}
