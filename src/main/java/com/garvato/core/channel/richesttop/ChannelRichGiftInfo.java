/*
 * Holds one gift-list entry: a user's uid and name, the gift's name, icon URL and count, plus a
 * type; toString leaves out type.
 */
package com.garvato.core.channel.richesttop;

public class ChannelRichGiftInfo {
    public long uid;
    public String name;
    public String giftName;
    public String gitGiftUrl;
    public Integer gitGiftNum;
    public Integer type;
    @Override
    public String toString() {
        return "ChannelRichGiftInfo{" +
                "  uid=" + uid +
                ", name='" + name +
                ", giftName=" + giftName +
                ", gitGiftNum=" + gitGiftNum +
                ", gitGiftUrl=" + gitGiftUrl +
                '}';
    }
}
