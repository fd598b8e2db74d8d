/*
 * Serializable pair of a WXPlatformData and an OrderInfo held in public fields, with no logic.
 */
package com.duowan.fanhe.wallet.wechat;

import com.duowan.fanhe.wallet.model.OrderInfo;

import java.io.Serializable;

public class WXNewOrderRet implements Serializable {
	public WXPlatformData platformData;
	public OrderInfo orderinfo;
}
