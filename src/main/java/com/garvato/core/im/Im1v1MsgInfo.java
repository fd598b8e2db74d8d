/*
 * Persisted one-to-one chat message: ORMLite columns hold the sender, a local sequence id as
 * primary key, a millisecond send time and the server sequence pair. Identity rests on seqId
 * alone, so equals, hashCode and list lookups treat two messages with the same seqId as one,
 * whatever their text.
 */
package com.garvato.core.im;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Im1v1MsgInfo extends ImMsgInfo<Im1v1MsgInfo> implements Serializable {
    public static final String SEQ_ID_COLUMN_NAME = "seq_id";
    public static final String SEQ_ID_EX_COLUMN_NAME = "seq_id_ex";

    @DatabaseField(columnName = "send_uid")
    public long sendUid;
    /**
     * 用于本地，非服务端提供
     */
    @DatabaseField(columnName = "local_seq_id", id = true)
    public long seqId;
    @DatabaseField(columnName = "msg_send_timestamp")
    public long timeStamp;
    @DatabaseField
    public boolean isSend;


    /**
     * 用于私聊一致性
     */
    //服务器sequence
    @DatabaseField(columnName = SEQ_ID_COLUMN_NAME)
    public long globSeqid;
    @DatabaseField(columnName = SEQ_ID_EX_COLUMN_NAME)
    public long globSeqIdEx;
    @DatabaseField
    public long clientGuid;
    @DatabaseField
    public int mParam;

    // 该条消息对应的peerUid,仅内存使用
    public long peerUid;

    /**
     * Compares only seqId; ImDataTypeConverter relies on this when it calls List.contains to skip
     * messages already sent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Im1v1MsgInfo that = (Im1v1MsgInfo) o;

        return seqId == that.seqId;

    }

    /**
     * Folds the 64-bit seqId into 32 bits the way Long.hashCode does: seqId 0x100000002 gives
     * 0x100000002 ^ 0x1 = 0x100000003, which casts to int 3.
     */
    @Override
    public int hashCode() {
        return (int) (seqId ^ (seqId >>> 32));
    }

    @Override
    public String toString() {
        return "Im1v1MsgInfo{" +
                "sendUid=" + sendUid +
                ", seqId=" + seqId +
                ", text=" + msgText +
                ", timeStamp=" + timeStamp +
                ", globSeqid=" + globSeqid +
                ", globSeqIdEx=" + globSeqIdEx +
                '}';
    }

    /**
     * Ignores myUid and returns the stored isSend flag.
     */
    @Override
    public boolean isSendByMe(long myUid) {
        return isSend;
    }


    @Override
    public long getSeqId() {
        return seqId;
    }

    @Override
    public long getSendUid() {
        return sendUid;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Copies every field, seqId included, so this object takes on the identity of data; a null
     * argument leaves it unchanged.
     */
    @Override
    public void update(Im1v1MsgInfo data) {
        if (data != null) {
            super.update(data);
            this.sendUid = data.sendUid;
            this.seqId = data.seqId;
            this.timeStamp = data.timeStamp;
            this.isSend = data.isSend;
            this.clientGuid = data.clientGuid;
            this.globSeqid = data.globSeqid;
            this.globSeqIdEx = data.globSeqIdEx;
            this.mParam = data.mParam;
            this.peerUid = data.peerUid;
        }
    }
}
