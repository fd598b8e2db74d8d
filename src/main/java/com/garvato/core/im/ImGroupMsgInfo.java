/*
 * A group chat message persisted through ORMLite, whose string key joins the sender uid and the
 * send timestamp. Equality and hashing use folderId, sendUid and timeStamp, while ordering uses
 * timeStamp alone. Two time fields are kept: timeStamp holds the raw value given to setTimeStamp,
 * and sendTime holds a scaled-down copy that getTimeStamp scales back up. update copies another
 * message's state into this one after the base class has copied its own.
 */
package com.garvato.core.im;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class ImGroupMsgInfo extends ImMsgInfo<ImGroupMsgInfo> implements Serializable, Comparable {

    /**
     * Column names shared with the field annotations, so queries can refer to the same columns.
     */
    public static final String ID_COLUMN_NAME = "id";
    public static final String SEND_TIME_COLUMN_NAME = "sendTime";
    public static final String FID_COLUMN_NAME = "folderId";
    public static final String GID_COLUMN_NAME = "groupId";

    @DatabaseField(columnName = FID_COLUMN_NAME)
    public long folderId;
    @DatabaseField(columnName = "msg_send_timestamp")
    public long timeStamp;
    @DatabaseField
    public int mParam;
    /**
     * 发送时间.Unix Timestamp.
     */
    @DatabaseField(columnName = SEND_TIME_COLUMN_NAME)
    public long sendTime;

    @DatabaseField(columnName = GID_COLUMN_NAME)
    public long groupId;

    /**
     * Not a DatabaseField, so, like path and bubbleType, it is held only in memory and is not
     * stored by ORMLite.
     */
    public int sendingFailReason;

    public String path;

    public int bubbleType;

    /**
     * local_seq, is a local seq
     */
    @DatabaseField(columnName = "local_seq_id")
    public long seqId;
    /**
     * uid of who send this msg.
     */
    @DatabaseField(columnName = "send_uid")
    public long sendUid;

    /**
     * msg_id, is made by sendUid and timeStamp
     */
    @DatabaseField(columnName = ID_COLUMN_NAME, uniqueIndex = true, id = true)
    public String id;

    public ImGroupMsgInfo() {
        super();
    }

    /**
     * seqId is assigned only when positive and otherwise stays 0; id is derived from sendUid and
     * sendTimestamp, the same pair that getId takes.
     */
    public ImGroupMsgInfo(long sendUid, long gId, long fId, long seqId, long sendTime, long sendTimestamp, String text, String nickName) {
        super();
        this.groupId = gId;
        this.folderId = fId;
        this.msgText = text;
        this.nickName = nickName;
        this.sendTime = sendTime;
        this.sendUid = sendUid;
        this.timeStamp = sendTimestamp;
        if (seqId > 0)
            this.seqId = seqId;
        this.id = getId(sendUid, sendTimestamp);
    }

    public static String getId(long sendUid, long sendTimestamp) {
        // Plain decimal concatenation with no separator; for example, sendUid 12 and timestamp 345
        // give "12345".
        return "" + sendUid + sendTimestamp;
    }

    @Override
    public String toString() {
        return "ImGroupMsgInfo{" +
                "id=" + id +
                "groupId=" + groupId +
                ", folderId=" + folderId +
                ", seqId=" + seqId +
                ", msgText=" + msgText +
                ", readType=" + readType +
                ", sendUid='" + sendUid + '\'' +
                ", nickName='" + nickName + '\'' +
                ", sendTime=" + sendTime +
                ", timeStamp='" + timeStamp + '\'' +
                ", mParam=" + mParam +
                '}';
    }

    @Override
    public boolean isSendByMe(long myUid) {
        return sendUid == myUid;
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
        // Built from sendTime rather than the timeStamp field: a sendTime of 1700 returns 1700000.
        return sendTime * 1000;
    }

    @Override
    public void setTimeStamp(long aSendTimeStamp) {
        this.timeStamp = aSendTimeStamp;
        // Divides by one million, so passing 5000000000 sets sendTime to 5000, and getTimeStamp
        // then returns 5000000 rather than the value passed in.
        this.sendTime = aSendTimeStamp / 1000 / 1000;
    }

    @Override
    public boolean equals(Object o) {
        // id, groupId and seqId are ignored, so two messages match whenever folderId, sendUid and
        // timeStamp agree.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImGroupMsgInfo that = (ImGroupMsgInfo) o;

        if (folderId != that.folderId) return false;
        if (sendUid != that.sendUid) return false;
        if (timeStamp != that.timeStamp) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, folding each long into an int by XOR-ing its high
        // and low halves, then combining them with the factor 31.
        int result = (int) (sendUid ^ (sendUid >>> 32));
        result = 31 * result + (int) (folderId ^ (folderId >>> 32));
        result = 31 * result + (int) (timeStamp ^ (timeStamp >>> 32));
        return result;
    }

    @Override
    public int compareTo(Object another) {
        // Orders by timeStamp ascending; a non-ImGroupMsgInfo argument compares as equal and
        // returns 0.
        if (another instanceof ImGroupMsgInfo)
            return Long.valueOf(timeStamp).compareTo(((ImGroupMsgInfo) another).timeStamp);
        return 0;
    }

    @Override
    public void update(ImGroupMsgInfo info) {
        // A null argument leaves this message unchanged; otherwise the base fields are copied
        // first and the group-specific ones after.
        if (info == null)
            return;
        super.update(info);
        this.id = info.id;
        this.sendUid = info.sendUid;
        this.seqId = info.seqId;
        this.groupId = info.groupId;
        this.folderId = info.folderId;
        this.timeStamp = info.timeStamp;
        this.mParam = info.mParam;
        this.sendTime = info.sendTime;
        this.sendingFailReason = info.sendingFailReason;
        this.bubbleType = info.bubbleType;
        this.path = info.path;
    }

    public static interface GroupMsgSendFailReason {
        /**
         * 是否发送
         */
        int IS_SEND = -1;
         /**
         * 用户被封杀 无权发言
         */
         int USR_IS_BANNED_TO_POST = 0;

        /**
         * 用户被封杀 因为发广告
         */
        int USR_IS_BANNED_CAUSE_AD = 1;

        /**
         * session mode 是admin adding 但是用户是regular,无权发言
         */
        int ADMIN_MODE = 2;

        /**
         * group info 非法
         */
        int GROUP_INFO_INVALID = 3;

        /**
         * Codes -1 through 3 are the named reasons above; 0xFF is the catch-all unknown result.
         */
        int UNKNOWN_AUTH_RESULT = 0xFF;
    }

}
