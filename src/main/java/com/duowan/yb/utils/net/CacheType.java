package com.duowan.yb.utils.net;

public enum CacheType {
	NONE, 					// 不缓存
	CACHE_AND_REQUEST, 		// 先返回结果，未校验的缓存结果(后台的检验)
	CACHE_ONLY, 			// 只返回缓存结果，不对返回结果有要求
	CACHE_NETWORK_FIRST		
							// 网络优先，没网络返回缓存结果，有网络接着走网络流程
}
