/*
 * A Serializable copy of a protocol gift that parese builds through BoxGiftConvert. Its public
 * fields are read through two sets of getters returning the same values: the field-named ones and
 * the names the send screen uses. String fields start as "", but vChooseQTY starts as null until
 * it is set.
 */
package com.duowan.lolbox.ybstore.giftsys;

import MDW.GiftDesc;
import MDW.QTYDesc;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 盒子自建礼物数据结构：协议礼物(MDW.GiftDesc)转换而来(见BoxGiftConvert)，可放入Intent传递。
 */
public class BoxGiftDesc implements Serializable {
	/**
	 * A fixed id, so the serialized form does not depend on one computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	public long lGiftId;
	public String sName = "";
	public String sIcon = "";
	public int iCost;
	public String sCost = "";
	public String sDesc = "";
	public int iAddClosness;
	public int iAddCharm;
	public int iAddTreasure;
	public String sQuantifier = "";
	/**
	 * Null unless the converter sets it; both getvChooseQTY and getQuantityDescs return it as is.
	 */
	public ArrayList<QTYDesc> vChooseQTY;
	public int iGiftType;
	public int iCanAttPostscript;
	public int iAddHeziTicket;
	public String sAddTreasure = "";
	public String sFlashUrl = "";

	public static BoxGiftDesc parese(GiftDesc gift) {
		return BoxGiftConvert.parese(gift);
	}

	public long getlGiftId() {
		return lGiftId;
	}

	public String getsName() {
		return sName;
	}

	public int getiCost() {
		return iCost;
	}

	public String getsCost() {
		return sCost;
	}

	public String getsDesc() {
		return sDesc;
	}

	public int getiAddClosness() {
		return iAddClosness;
	}

	public int getiAddCharm() {
		return iAddCharm;
	}

	public int getiAddTreasure() {
		return iAddTreasure;
	}

	public ArrayList<QTYDesc> getvChooseQTY() {
		return vChooseQTY;
	}

	public int getiAddHeziTicket() {
		return iAddHeziTicket;
	}

	public String getsAddTreasure() {
		return sAddTreasure;
	}

	// The names the send screen (BoxGiftSendActivity) reads them by.
	public long getGiftId() {
		return lGiftId;
	}

	public String getName() {
		return sName;
	}

	public int getPrice() {
		return iCost;
	}

	public String getPriceText() {
		return sCost;
	}

	public int getIntimacy() {
		return iAddClosness;
	}

	public int getCharm() {
		return iAddCharm;
	}

	public int getYuanbao() {
		return iAddTreasure;
	}

	public int getTicket() {
		return iAddHeziTicket;
	}

	public String getExtraText() {
		return sAddTreasure;
	}

	/**
	 * Returns the raw iCanAttPostscript value with no conversion.
	 */
	public int getMessageLimit() {
		return iCanAttPostscript;
	}

	public ArrayList<QTYDesc> getQuantityDescs() {
		return vChooseQTY;
	}
}
