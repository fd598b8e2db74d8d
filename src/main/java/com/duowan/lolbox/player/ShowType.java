package com.duowan.lolbox.player;

/**
 * 排行顶部信息或空信息界面的显示状态
 *
 */
enum ShowType {
	/** 显示顶部信息 */
	TOP,
	/** 显示错误或空信息界面 */
	BOTTOM,
	/** 都不显示 */
	NONE
}
