/*
 * Channel message built from a PMobNobelCardHonour packet. Its honour figures come from the packet
 * and its extra figures from the packet's extend string map. The packet constructor scales honour
 * and money down by ten, fills uid and an optional noble level, and reads either a day count or a
 * month and money figure depending on message type.
 */
package com.garvato.core.noble;

import com.yy.mobile.util.DontProguardClass;
import com.garvato.core.channel.ChannelMessage;

@DontProguardClass
public class NobleHonorChangeWithoutGiftMessage extends ChannelMessage {

    public String source;
    public int messageType;
    public int logionDaySum;
    public int allMoney;
    public int increaseHonor;
    public int bigpayMonth;

    public NobleHonorChangeWithoutGiftMessage() {
        // The no-argument and packet constructors both set text to the same fixed literal, while
        // the copy constructor leaves text to the parent copy.
        this.text = "123";
    }

    public NobleHonorChangeWithoutGiftMessage(NobleHonorChangeWithoutGiftMessage other) {
        super(other);
        messageType = other.messageType;
        logionDaySum = other.logionDaySum;
        allMoney = other.allMoney;
        increaseHonor = other.increaseHonor;
        bigpayMonth = other.bigpayMonth;
        source = other.source;
    }

    /**
     * Numeric extend entries are parsed with Integer.valueOf, so a present but non-numeric entry
     * throws NumberFormatException out of this constructor; an absent entry leaves its field at
     * zero.
     */
    public NobleHonorChangeWithoutGiftMessage(NobleProtocol.PMobNobelCardHonour pck) {
        this.text = "123";
        messageType = pck.type.intValue();
        increaseHonor = pck.honour.intValue();
        // Integer division truncates: an honour of 125 becomes 12, and 9 becomes 0.
        increaseHonor = increaseHonor / 10;
        uid = pck.myuid.longValue();
        source = pck.extend.get("source");
        source = source == null ? "MOB" : source; // 如果获取消息没有来源，则默认视为来源于移动端
        if (pck.extend.get("nobleLevel") != null) {
            nobleLevel = Integer.valueOf(pck.extend.get("nobleLevel"));
        }
        // Type 5 reads only sum_day and type 6 reads only nobel_month and nobel_consum; any other
        // type fills neither, so those fields stay zero.
        if (messageType == 5) {
            if (pck.extend.get("sum_day") != null) {
                logionDaySum = Integer.valueOf(pck.extend.get("sum_day"));
            }
        } else if (messageType == 6) {
            if (pck.extend.get("nobel_month") != null) {
                bigpayMonth = Integer.valueOf(pck.extend.get("nobel_month"));
            }
            if (pck.extend.get("nobel_consum") != null) {
                allMoney = Integer.valueOf(pck.extend.get("nobel_consum"));
            }
        }
        // Runs for every type, but allMoney can only be nonzero after type 6; nobel_consum "2500"
        // ends as 250.
        allMoney = allMoney / 10;
    }

    @Override
    public String toString() {
        return "ChannelMessage{" +
                " nickname='" + nickname + '\'' +
                ", text='" + text + '\'' +
                ", uid=" + uid +
                ", sid=" + sid +
                ", nobleLevel=" + nobleLevel +
                ", messagetype=" + messageType +
                ", logionDaySum=" + logionDaySum +
                ", allMoney=" + allMoney +
                ", increaseHonor=" + increaseHonor +
                ", source+" + source +
                '}';
    }
}
