/*
 * Channel text message received from the session, with the sender's uid, sub-channel id, nickname
 * and text. extInfo maps the EXT_* keys 1 to 8 to byte-array values and starts empty.
 */
package com.garvato.core.basechannel;

import android.util.SparseArray;

/**
 * 返回的消息封装
 */
public class SessOnText extends MessageBase {

    /**
     * 消息发送者的uid
     */
    public long uid;

    public long subSid;

    public String nickname;

    /**
     * 文本内容
     */
    public String text;


    public static final int EXT_VIP_TYPE = 1;
    public static final int EXT_ROLE_TYPE = 2;
    public static final int EXT_GENDER = 3;
    public static final int EXT_IMID = 4;
    public static final int EXT_VIP_LIANGNO = 5;
    public static final int EXT_ACTIVE = 6;
    public static final int EXT_GAMING = 7;
    public static final int EXT_EXTENSION = 8;


    /**
     * Marker for an invalid value; compare it with equals.
     */
    public static final String INVALID_VALUE = "";

    /**
     * 扩展词条，键为 EXT_* 常量：
     * VIP=1, 角色=2, GENDER=3, IMID=4, VIP_LIANGNO=5, ACTIVE=6, GAMING=7, EXTENSION=8
     */

    public SparseArray<byte[]> extInfo = new SparseArray<>();

}
