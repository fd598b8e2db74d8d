package com.duowan.lolvideo.videoserver.domain;

/**
 * Constant names are matched case-insensitively against provider flags in
 * HandleFactory.getExtractByFlag.
 */
public enum Provider {
	/**
	 * 乐视网
	 */
	LETV,
	
	/**
	 * 优酷
	 */
	YOUKU,
	
	/**
	 * 搜狐
	 */
	SOHU,
	
	/**
	 * 56网
	 */
	WOLE,
	
	/**
	 * 腾讯
	 */
	QQ,
	
	/**
	 * 多玩视频
	 */
	DUOWAN,
	
	/**
	 * 土豆
	 */
	TUDOU
}
