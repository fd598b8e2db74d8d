/*
 * Defines one stored message-center record that is both an ORMLite table row and a Parcelable and
 * Serializable object for passing between components. Column names are public constants, so
 * queries can use the same names as the annotations, and status constants give the 0/1 values of
 * the read and delete flags. Parceling writes and reads the fields in one fixed order, which both
 * sides must keep in step.
 */
package com.garvato.core.messagenotifycenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Rows go to the table message_notify_center_list, and messageId is the id column, so each message
 * id maps to at most one row.
 */
@DatabaseTable(tableName = "message_notify_center_list")
public class MessageNotifyCenterInfo implements Serializable,Parcelable {


    /**
     * These are the shared column names. Renaming a value changes the stored column and breaks
     * existing tables and any queries that use the old name. The template column is named
     * templetId, while the Java field is templateId.
     */
    public static final String FIELD__CLASSIFY_ID = "classifyId";
    public static final String FIELD__MESSAGE_ID = "messageId";
    public static final String FIELD__TEMPLET_ID = "templetId";
    public static final String FIELD__MESSAGE_STATUS = "messageStatus";
    public static final String FIELD__MESSAGE_TIME = "messageTime";
    public static final String FIELD__MESSAGE_XML = "xml_message";
    public static final String FIELD__MESSAGE_SERVER_DELETE_STATUS = "messageSeverDeleteStatus";
    public static final String FIELD__MESSAGE_NATIVE_DELETE_STATUS = "messageNativeDeleteStatus";
    public static final String FIELD_ISMERGER = "ismerger";
    public static final String FIELD_MERGERTEXT = "mergerText";
    public static final String FIELD_TITLE = "title";
    public static final String FIELD_RESERVE1 = "reserve1";
    public static final String FIELD_RESERVE2 = "reserve2";
    public static final String FIELD_RESERVE3 = "reserve3";
    public static final String FIELD_RESERVE4 = "reserve4";
    public static final String FIELD_RESERVE5 = "reserve5";
    public static final String FIELD_RESERVE6 = "reserve6";



    /**
     * 数据库状态
     * 消息是否删除的两种状态
     * 是否已读的两种状态
     */
    public static final int MESSAGE_SERVER_NOT_DELETE = 0;
    /**
     * Both the server and the native delete columns use 0 for kept and 1 for deleted.
     */
    public static final int MESSAGE_SERVER_DELETED = 1;
    public static final int MESSAGE_NATIVE_NOT_DELETE = 0;
    public static final int MESSAGE_NATIVE_DELETED = 1;
    public static final long MESSAGE_SERVER_DELETE_NUM = 50;
    /**
     * Values of messageStatus are 0 for unread and 1 for read. A newly constructed record has 0 in
     * every int field, so it starts unread and not deleted.
     */
    public static final int MESSAGE_NOT_READ = 0;
    public static final int MESSAGE_READ = 1;



    /**
     * 分类id
     */
    @DatabaseField(columnName = FIELD__CLASSIFY_ID,index = true)
    public long classifyId;

    /**
     * 外部消息id
     */
    @DatabaseField(columnName = FIELD__MESSAGE_ID,id = true)
    public long messageId;

    /**
     * 模板id
     */
    @DatabaseField(columnName = FIELD__TEMPLET_ID,index = true)
    public int templateId;


    /**
     * 消息是否被阅读
     */
    @DatabaseField(columnName = FIELD__MESSAGE_STATUS,index = true)
    public int messageStatus;


    /**
     * 消息发送的时间
     */
    @DatabaseField(columnName = FIELD__MESSAGE_TIME,index = true)
    public long messageTime;


    /**
     * XML存储
     */
    @DatabaseField(columnName = FIELD__MESSAGE_XML)
    public String messageXml;


    /**
     * 服务器看删除状态
     */
    @DatabaseField(columnName = FIELD__MESSAGE_SERVER_DELETE_STATUS,index = true)
    public int messageSeverDeleteStatus;


    /**
     * native删除状态
     */
    @DatabaseField(columnName = FIELD__MESSAGE_NATIVE_DELETE_STATUS,index = true)
    public int messageNativeDeleteStatus;


    /**
     *  ismerger = 1 这个会对外显示
     *  ismerger = 0 这个只是会对本分类下的消息进行合并
     */
    @DatabaseField(columnName = FIELD_ISMERGER)
    public int ismerger;


    /**
     * 对消息一个概括的描述
     * 若需要显示的话
     */
    @DatabaseField(columnName = FIELD_MERGERTEXT)
    public String mergertext;


    /**
     * 消息的标题
     */
    @DatabaseField(columnName = FIELD_TITLE)
    public String title;


    /**
     * 扩展
     */
    @DatabaseField(columnName = FIELD_RESERVE1)
    public String reserve1;
    /**
     * Spare string columns; each may be null and is kept through parceling.
     */
    @DatabaseField(columnName = FIELD_RESERVE2)
    public String reserve2;
    @DatabaseField(columnName = FIELD_RESERVE3)
    public String reserve3;
    @DatabaseField(columnName = FIELD_RESERVE4)
    public String reserve4;
    @DatabaseField(columnName = FIELD_RESERVE5)
    public String reserve5;
    @DatabaseField(columnName = FIELD_RESERVE6)
    public String reserve6;



    /**
     * ORMLite builds rows through a no-argument constructor, so this constructor must stay.
     */
    public MessageNotifyCenterInfo(){

    }

    /**
     * Returning 0 declares that the parceled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Parcelable requires this static CREATOR field, which rebuilds a record through the private
     * Parcel constructor.
     */
    public static final Creator<MessageNotifyCenterInfo> CREATOR = new Creator<MessageNotifyCenterInfo>() {
        @Override
        public MessageNotifyCenterInfo createFromParcel(Parcel source) {
            return new MessageNotifyCenterInfo(source);
        }

        // Returns an array of nulls of the given size.
        @Override
        public MessageNotifyCenterInfo[] newArray(int size) {
            return new MessageNotifyCenterInfo[size];
        }
    };



    /**
     * Fields are written in this order: messageId, classifyId, templateId, messageStatus,
     * messageTime, messageXml, the two delete flags, ismerger, mergertext, title, then reserve1 to
     * reserve6. The Parcel constructor must read them in exactly this order and with the same
     * types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.messageId);
        dest.writeLong(this. classifyId);
        dest.writeInt(this.templateId);
        dest.writeInt(this. messageStatus);
        dest.writeLong(this.messageTime);
        // writeString accepts null and readString gives null back, so unset strings survive the
        // round trip.
        dest.writeString(this.messageXml);
        dest.writeInt(this.messageSeverDeleteStatus);
        dest.writeInt(this.messageNativeDeleteStatus);
        dest.writeInt(this.ismerger);
        dest.writeString(this.mergertext);
        dest.writeString(this.title);
        dest.writeString(this.reserve1);
        dest.writeString(this.reserve2);
        dest.writeString(this.reserve3);
        dest.writeString(this.reserve4);
        dest.writeString(this.reserve5);
        dest.writeString(this.reserve6);

    }


    /**
     * The reads mirror writeToParcel one for one. A new field must be added at the same position
     * in both, or later values shift into the wrong fields.
     */
    private MessageNotifyCenterInfo(Parcel in){
        this.messageId = in.readLong();
        this. classifyId = in.readLong();
        this.templateId = in.readInt();
        this. messageStatus= in.readInt();
        this.messageTime = in.readLong();
        this.messageXml = in.readString();
        this.messageSeverDeleteStatus = in.readInt();
        this.messageNativeDeleteStatus = in.readInt();
        this.ismerger = in.readInt();
        this.mergertext = in.readString();
        this.title = in.readString();
        this.reserve1 = in.readString();
        this.reserve2 = in.readString();
        this.reserve3 = in.readString();
        this.reserve4 = in.readString();
        this.reserve5 = in.readString();
        this.reserve6 = in.readString();
    }

    /**
     * Prints messageSeverDeleteStatus under the label messageDeleteStatus and includes the full
     * XML.
     */
    @Override
    public String toString() {
        return "MessageNotifyCenterInfo{ messageid = " + messageId + " classifyId = " + classifyId + " templetId = "
                + templateId + " messageStatus = " + messageStatus + " messageTime = " + messageTime
                + " messageXml =" + messageXml + " messageDeleteStatus =" + messageSeverDeleteStatus
                + " messageNativeDeleteStatus =" + messageNativeDeleteStatus + " ismerger = " + ismerger
                + " mergertext =" + mergertext + " title = " + title + " reserve1 = " + reserve1
                + " reserve2 =" + reserve2 + " reserve3 = " + reserve3 + " reserve4 = " + reserve4
                + " reserve5 = " + reserve5 + " reserve6 = " + reserve6 + "}";
    }
}
