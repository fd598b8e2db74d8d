package com.duowan.utils.net;

/**
 * 缓存类型
 */

public enum CacheType {
	NONE, // 不缓存
	CACHE_AND_REQUEST, // 读取缓存后继续请求
	CACHE_ONLY, // 只读取缓存
	CACHE_NETWORK_FIRST, // 优先使用网络，网络不可用后读取缓存
}
