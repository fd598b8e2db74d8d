/*
 * Abstract base for one chat message stored through ORMLite and Java serialization, holding text,
 * sender display data, read, send and lifecycle state codes, a service type and three spare text
 * columns. Subclasses supply the sender uid, sequence id and timestamp, and update copies another
 * message of the same subclass onto this one.
 */
package com.garvato.core.im;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public abstract class ImMsgInfo<T extends ImMsgInfo> implements Serializable {
    public static final String LOCAL_SEQ_ID_COLUMN_NAME = "local_seq_id";
    public static final String READ_STATE_COLUMN_NAME = "read_state";
    public static final String SEND_STATE_COLUMN_NAME = "send_state";
    public static final String SEND_UID_COLUMN_NAME = "send_uid";
    public static final String SENDER_ICON_COLUMN_NAME = "sender_icon";
    /**
     * Send state codes sit in the 32-34 range, read codes in 16-18, lifecycle codes in 48-49 and
     * raw protocol types in 256-258, so a value from one group never equals one from another.
     */
    public static final int SENDED = 33;
    public static final int SENDING = 34;
    public static final int TEXT_RAW_TYPE = 256;
    public static final int IMAGE_RAW_TYPE = 257;
    public static final int VOICE_RAW_TYPE = 258;
    public static final int NOT_READ = 16;
    public static final int READ = 17;

    public static final int NOT_SENDED = 32;
    public static final int VOICE_READ = 18;


    public static final int CREATE = 48;
    public static final int DELETE = 49;

    public static final String MSG_STATUS = "msg_status";
    public static final String MSG_TYPE = "msg_type";

    public static final String MSG_REVERSE2 = "reverse2";
    public static final String MSG_SEND_TIMESTAMP = "msg_send_timestamp";

    @DatabaseField
    public String msgText;
    @DatabaseField(columnName = READ_STATE_COLUMN_NAME)
    public int readType;
    @DatabaseField(columnName = SEND_STATE_COLUMN_NAME)
    public int sendType;
    @DatabaseField
    public String nickName;
    @DatabaseField(columnName = SENDER_ICON_COLUMN_NAME)
    public String senderIcon;

    /**
     * New messages start in the CREATE state, and update never changes this field.
     */
    @DatabaseField(columnName = MSG_STATUS)
    public int msgStatus = CREATE;


    /**
     * Fields without a DatabaseField annotation, such as this one and msgRawType, are not written
     * to the table and exist only in memory or in serialized form.
     */
    public boolean isopen;
    public boolean animated;
    //当前消息是否需要发送，true为需要，false不需要
    public boolean isSendToServer;
    //当前消息为何种服务消息
    @DatabaseField(columnName = MSG_TYPE)
    public int msgType;

    @DatabaseField
    public String reverse1;
    @DatabaseField
    public String reverse2;
    @DatabaseField
    public String reverse3;

    //协议消息类型
    public int msgRawType;

    //是否是自己发送的，发送者uid判断
    public abstract boolean isSendByMe(long myUid);
    //获取发送者的uid
    public abstract long getSendUid();
    //获取seq_id
    public abstract long getSeqId();
    //设置时间戳
    public abstract void setTimeStamp(long timestamp);
    public abstract long getTimeStamp();

    /**
     * Copies the persisted display and state fields from newMsgInfo, while msgStatus and the
     * unpersisted flags keep their current values; a null argument leaves the message unchanged.
     */
    public void update(T newMsgInfo) {
        if (newMsgInfo != null) {
            this.msgText = newMsgInfo.msgText;
            this.readType = newMsgInfo.readType;
            this.sendType = newMsgInfo.sendType;
            this.nickName = newMsgInfo.nickName;
            this.senderIcon = newMsgInfo.senderIcon;
            this.msgType = newMsgInfo.msgType;
            this.reverse1 = newMsgInfo.reverse1;
            this.reverse2 = newMsgInfo.reverse2;
            this.reverse3 = newMsgInfo.reverse3;
        }
    }

}
