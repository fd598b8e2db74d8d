/*
 * Holds one rich-list entry for a channel, identified by uid.
 */
package com.garvato.core.channel.richesttop;

/**
 * 频道里的富豪榜用户信息
 */

public class ChannelRichestInfo {
    /**
     * 用户id
     */
    public long uid;
    /**
     * 用户昵称
     */
    public String name = "";
    /**
     * 用户头像地址
     */
    public String portraitUrl = "";
    /**
     * 用户头像索引
     */
    public int portraitIndex;
    /**
     * 大人贡献值
     */
    public long contribution;

    /**
     * 用户身份
     */
    public int identity;
    /**
     * 用户等级
     */
    public int level;

    /**
     * 贵族类型
     */
    public int actNobleType = 0;



    /**
     * actNobleType is not included in the string.
     */
    @Override
    public String toString() {
        return "ChannelRichestInfo{" +
                "uid=" + uid +
                ", name='" + name + '\'' +
                ", portraitUrl='" + portraitUrl + '\'' +
                ", portraitIndex=" + portraitIndex +
                ", contribution=" + contribution +
                ", identity=" + identity +
                ", level=" + level +
                '}';
    }

    /**
     * Hash and equality both use uid only, so entries with the same uid but a different name or
     * contribution count as equal, for example in sets or in contains.
     */
    @Override
    public int hashCode() {
        return Long.valueOf(uid).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        ChannelRichestInfo other = (ChannelRichestInfo) obj;

        return uid == other.uid;
    }
}
