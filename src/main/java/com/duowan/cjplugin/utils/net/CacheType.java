/*
 * Four caching modes as plain constants with no fields or behaviour.
 */
package com.duowan.cjplugin.utils.net;

public enum CacheType {

	NONE,
	CACHE_AND_REQUEST,
	CACHE_ONLY,
	CACHE_NETWORK_FIRST;
}
