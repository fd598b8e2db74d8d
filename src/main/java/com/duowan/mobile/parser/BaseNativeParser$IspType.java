/*
 * Maps ISP codes to enum constants; every code other than zero is a distinct single bit.
 */
package com.duowan.mobile.parser;

public enum BaseNativeParser$IspType {
	ISP_AUTO_DETECT(0),
	ISP_CTL(0x1),
	ISP_CNC(0x2),
	ISP_CNII(0x4),
	ISP_EDU(0x8),
	ISP_WBN(0x10);

	public int value;
	BaseNativeParser$IspType(int value) {
		this.value = value;
	}
	
	/**
	 * Matches only exact codes, so a combined mask such as 0x3, or any unlisted value, returns
	 * null.
	 */
	public static BaseNativeParser$IspType valueOf(int value){
		BaseNativeParser$IspType res=null;
		switch(value){
		case  0: res=ISP_AUTO_DETECT;break;
		case  0x1: res=ISP_CTL;break;
		case  0x2: res=ISP_CNC;break;
		case  0x4: res=ISP_CNII;break;
		case  0x8: res=ISP_EDU;break;
		case  0x10: res=ISP_WBN;break;
		}
		return res;
	}
}
