/*
 * Public-field holder for a sender id, a message sequence number and a code string.
 */
package com.garvato.core.im;

public class AntiBeanInfo {
    public long mFromId;    //发送者
    public long mSeqId;     //消息序列号
    public String codeNum;
}
