/*
 * Holds one row of the gift list for all users, parsed from upper-case map keys. The numeric
 * fields default to 0, and nick stays null if the map lacked it.
 */
package com.yy.mobile.ui.richtop.core;

/**
 * 频道中礼物最多: 频道中礼物最多的用户
 */
public class RichTopLiveGiftInfo {
    // 用户UID
    public long uid;
    // 昵称
    public String nick;
    // 贵族等级
    public int nobleLevel;
    // 守护等级
    public int guardLevel;
    // 礼物ID
    public int giftId;
    // 礼物级别
    public int giftLevel;
    // 礼物数
    public long giftNumber;
    // 送礼时间
    public long timeSpan;

	@Override
	public String toString() {
		return "RichTopLiveGiftInfo{" +
				"uid=" + uid +
				", nick='" + nick + '\'' +
				", nobleLevel=" + nobleLevel +
				", guardLevel=" + guardLevel +
				", giftId=" + giftId +
				", giftNumber=" + giftNumber +
				", timeSpan=" + timeSpan +
				", giftLevel=" + giftLevel +
				'}';
	}
}
