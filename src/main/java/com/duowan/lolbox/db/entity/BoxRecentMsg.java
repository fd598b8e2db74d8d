/*
 * Holds one entry of the recent-messages list as a plain serializable bean: the conversation peer
 * (a friend or a group), the receiver, message type, display name, avatar, content, send time,
 * read state and message id. Every accessor is final and only reads or writes its field, so the
 * object carries no logic and no checks.
 */
package com.duowan.lolbox.db.entity;

import java.io.Serializable;

/**
 * 最近消息
 */
public class BoxRecentMsg implements Serializable {

    /**
     * This may be either a user uid or a group id, and the value alone does not say which;
     * senderName follows the same choice.
     */
    private long senderUid;// 交流好友uid 或 群id
    private long receiverUid;// 消息接受者
    /**
     * Callers can compare against -10000000 to tell that no type has been set yet.
     */
    private int msgType = -10000000;// 默认值 -10000000 为无效值
    private String senderName;// 交流好友名字 或 群名字
    private String avatarUrl;// 头像地址
    private String content;// 消息内容

    private String sendTime;
    private int readStatus = -1;// 消息的阅读已读未读状态

    /**
     * Like readStatus, -1 here means the value has not been assigned yet.
     */
    private long msgId = -1;//消息id

    public final long getSenderUid() {
        return senderUid;
    }

    public final void setSenderUid(long senderUid) {
        this.senderUid = senderUid;
    }

    public final long getReceiverUid() {
        return receiverUid;
    }

    public final void setReceiverUid(long receiverUid) {
        this.receiverUid = receiverUid;
    }

    public final int getMsgType() {
        return msgType;
    }

    public final void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public final String getSenderName() {
        return senderName;
    }

    public final void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getSendTime() {
        return sendTime;
    }

    public final void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public final int getReadStatus() {
        return readStatus;
    }

    public final void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public final long getMsgId() {
        return msgId;
    }

    public final void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public final String getAvatarUrl() {
        return avatarUrl;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
