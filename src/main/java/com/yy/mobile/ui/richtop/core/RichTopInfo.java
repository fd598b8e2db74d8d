/*
 * Holds one ranking entry, used by both the week list and the hourly list. Identity is by uid
 * alone, so two entries with the same uid but a different contribution or level are equal.
 */
package com.yy.mobile.ui.richtop.core;

/**
 * 最近累计千几最多的用户、最近累计收到礼物最多的用户、晚会累计钻石福包数最多的
 * <p>
 * 前三名
 */
public class RichTopInfo {
    // 用户UID
    public long uid;
    // 昵称
    public String name = "";
    // 头像
    public String portraitUrl = "";
    // 贡献
    public String contribution = "";
    // 认证
    public int identity;
    // 等级
    public int level;
    // 头像框
    public int portraitIndex;
    // 贵族标识
    public int actNobleType = 0;

    @Override
    public String toString() {
        return "RichTopInfo{" +
                "uid=" + uid +
                ", name='" + name + '\'' +
                ", portraitUrl='" + portraitUrl + '\'' +
                ", identity=" + identity +
                ", level=" + level +
                '}';
    }

    @Override
    public int hashCode() {
        // Hashes only uid, which keeps hashCode consistent with equals, so hash-based sets keep
        // one entry per uid.
        return Long.valueOf(uid).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass is never equal to a RichTopInfo,
        // even with the same uid.
        if (o == null || getClass() != o.getClass()) return false;

        RichTopInfo that = (RichTopInfo) o;

        return uid == that.uid;
    }
}
