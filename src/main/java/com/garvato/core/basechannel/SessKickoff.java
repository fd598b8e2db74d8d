package com.garvato.core.basechannel;

/**
 * 踢人反馈结果
 */
public class SessKickoff extends MessageBase {
    /**
     * trigger user
     */
    public long uid;

    /**
     * trigger channel
     */
    public long sid;

    /**
     * trigger channel
     */
    public long toCh;

    /**
     * 踢人方式 枚举
     */
    public int kickType;

    /**
     * Values of kickType: plain kick, or a ban by id, by IP or by PC.
     */
    public static final int KICK_OFF = 0;
    public static final int BAN_ID = 1;
    public static final int BAN_IP = 2;
    public static final int BAN_PC = 3;

    /**
     * 踢人时间
     */
    public int secs;

    /**
     * 操作者
     */
    public long admin;

    /**
     * 被踢原因
     */
    public byte[] reason;

}
