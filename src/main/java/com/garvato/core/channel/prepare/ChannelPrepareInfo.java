/*
 * Serializable holder of top and sub channel ids plus a join type, with two join type constants,
 * 1000 and 2000.
 */
package com.garvato.core.channel.prepare;

import java.io.Serializable;

public class ChannelPrepareInfo implements Serializable{

    public static final int JOIN_CHANNLE_TYPE_SUB_CHANNEL = 1000;
    public static final int JOIN_CHANNLE_TYPE_JOIN_CHANNEL = 2000;

    public long topSid;

    public long subSid;

    public int joinChannelType;

}
