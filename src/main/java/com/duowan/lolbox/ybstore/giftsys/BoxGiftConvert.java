/*
 * Turns protocol GiftDesc objects into BoxGiftDesc objects by copying fields one by one. The list
 * overload sends each element through the single-gift overload. It returns a new list, which is
 * empty rather than null when the input is null or empty. The closeness field is read from
 * iAddCloseness and written to iAddClosness.
 */
package com.duowan.lolbox.ybstore.giftsys;

import MDW.GiftDesc;

import java.util.ArrayList;

/**
 * 协议礼物数据结构(MDW.GiftDesc)与盒子自建礼物数据结构(BoxGiftDesc)的转换工具类
 */
public class BoxGiftConvert {
	/**
	 * 将MDW.GiftDesc转换成BoxGiftDesc.大量礼物数据
	 * 
	 * @param gifts
	 *            从协议获得的礼物数据
	 * @return 转换后的礼物列表，输入为空时返回空列表
	 */
	public static ArrayList<BoxGiftDesc> parese(ArrayList<GiftDesc> gifts) {
		ArrayList<BoxGiftDesc> list = new ArrayList<BoxGiftDesc>();
		if (gifts != null && gifts.size() > 0) {
			for (GiftDesc gift : gifts) {
				// Calls the single-gift overload. Calls on a GiftDesc argument resolve to it, not
				// to this list version.
				list.add(parese(gift));
			}
		}

		return list;

	}

	/**
	 * 将MDW.GiftDesc转换成BoxGiftDesc.单个礼物数据
	 * 
	 * @param gift
	 *            从协议获得的礼物数据
	 * @return BoxGiftDesc
	 */
	public static BoxGiftDesc parese(GiftDesc gift) {
		BoxGiftDesc bGift = new BoxGiftDesc();
		// gift must not be null; this first field read dereferences it.
		bGift.iAddCharm = gift.iAddCharm;
		bGift.iAddClosness = gift.iAddCloseness;
		bGift.iAddTreasure = gift.iAddTreasure;
		bGift.iCost = gift.iCost;
		bGift.lGiftId = gift.lGiftId;
		bGift.sCost = gift.sCost;
		bGift.sDesc = gift.sDesc;
		bGift.sIcon = gift.sIcon;
		bGift.sName = gift.sName;
		bGift.sQuantifier = gift.sQuantifier;
		// Only the reference is assigned, so the source and the copy share the same quantity list
		// object.
		bGift.vChooseQTY = gift.vChooseQTY;
		bGift.iGiftType = gift.iGiftType;
		bGift.iCanAttPostscript = gift.iCanAttPostscript;
		bGift.iAddHeziTicket = gift.iAddHeziTicket;
		bGift.sAddTreasure = gift.sAddTreasure;
		bGift.sFlashUrl = gift.sFlashUrl;
		return bGift;
	}

}
