/*
 * Holds one row of the per-user gift list, which is filled by parseChannelRichestGift. The strings
 * default to "", but gitGiftNum and type are Integers that stay null until set.
 */
package com.yy.mobile.ui.richtop.core;

/**
 * 频道中礼物最多: 频道中礼物最多的用户
 */
public class RichTopGiftInfo {
    // 用户UID
    public long uid;
    // 类型
    public Integer type;
    // 昵称
    public String name = "";
    // 礼物名
    public String giftName = "";
    // 礼物数
    public Integer gitGiftNum;
    // 礼物图标
    public String gitGiftUrl = "";
    // 贡献
    public String contribution = "";
    // 是否是首充（是首充：true，不是首充：false）
    public boolean isFirstCharge = false;

    /**
     * Leaves out type and contribution. The name value is preceded by a quote but never followed
     * by a closing quote.
     */
    @Override
    public String toString() {
        return "RichTopGiftInfo{" +
                " " +
                " uid=" + uid +
                ", name='" + name +
                ", giftName=" + giftName +
                ", gitGiftNum=" + gitGiftNum +
                ", gitGiftUrl=" + gitGiftUrl +
                ", isFirstCharge=" + isFirstCharge +
                '}';
    }
}
