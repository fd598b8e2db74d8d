package com.duowan.lolbox.hero;

public enum EnumHeroOrderType {
	/**
	 * Entries before and after this one are split by it for the combined sort.
	 */
	OrderDefault, // 默认（综合排序定义分隔线）
	OrderGold, // 金币
	OrderTicket, // 点券
	OrderAlpha, // 英文字母
	OrderPhysicalAttack, // 物攻
	OrderMagicalAttack, // 法术
	OrderDefensive, // 防御
	OrderDifficulty; // 上手难度
}
