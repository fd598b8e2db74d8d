package com.garvato.core.gift;

/**
 * Category a config item is created with; None marks no category.
 */
public enum GiftConfigType {
	FreeGift,//免费礼物
	PaidGift,//收费礼物
	GiftCombo,
	PrepaidGift,
	BigGift,//大礼物
	None
}
