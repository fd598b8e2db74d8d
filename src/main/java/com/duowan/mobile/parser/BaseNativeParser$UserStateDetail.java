/*
 * User presence states, each tied to a fixed int code from 0 to 5 that value() exposes.
 */
package com.duowan.mobile.parser;

public enum BaseNativeParser$UserStateDetail {
	STATE_ONLINE(0),// 用户明确表示是上网的
    STATE_HIDE(1),// 用户明确表示隐身的
    STATE_OFFLINE(2),// 用户客户端未发送状态,比如cookie登陆
    STATE_BUSY(3),// 用户明确表示忙、请勿打扰
    STATE_LEAVE(4),// 用户明确表示离开
    STATE_GAMING(5);// 游戏中
	
	private int value;
	private BaseNativeParser$UserStateDetail(int value){
		this.value=value;		
	}
	public final int value(){
		return this.value;
	}
	
	/**
	 * Inverse of value(): switches on the code and returns null for anything outside 0 to 5, so
	 * valueOf(6) is null and callers must null-check before use.
	 */
	public static BaseNativeParser$UserStateDetail valueOf(int value){
		BaseNativeParser$UserStateDetail res=null;		
		switch(value){
		case  0: res=STATE_ONLINE;break;
		case  1: res=STATE_HIDE;break;
		case  2: res=STATE_OFFLINE;break;
		case  3: res=STATE_BUSY;break;
		case  4: res=STATE_LEAVE;break;
		case  5: res=STATE_GAMING;break;
		}
		return res;
	}
}
