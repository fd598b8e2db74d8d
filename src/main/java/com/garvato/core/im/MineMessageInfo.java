/*
 * Entry in the personal message list, stored by ORMLite and sent between Android components as a
 * Parcel. writeToParcel emits the base fields, then the message type and status as enum ordinals,
 * then the local fields. The Parcel constructor reads them back in exactly that order, then turns
 * the two ordinals back into constants with resolveMsgType and resolveStatue.
 */
package com.garvato.core.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@SuppressWarnings("serial")
@DatabaseTable(tableName = "im_mineMessage_list")
public class MineMessageInfo extends CommonMineMessageInfo implements Parcelable {
    /**
     * Column names for queries; the status field sets no explicit columnName, and ORMLite's
     * default, the field name, equals MSGSTATUS_FIELD_NAME.
     */
    public static final String UNREADCOUNT_FIELD_NAME = "unReadCount";
    public static final String MSGSTATUS_FIELD_NAME = "status";

    public static final long PRIVATE_MSG_VALUE = 2L;
    public static final long SYSMSG_ID_VALUE = 1L;

    /**
     * Starts at zero both in Java and as the column default, so rows inserted without a count also
     * read back as zero.
     */
    @DatabaseField(columnName = UNREADCOUNT_FIELD_NAME, defaultValue = "0")
    public int unReadCount = 0;
    
    @DatabaseField
    public String msgOwnerName;
    
    public enum Status {
        UNREAD, READED, SENDED, UNSEND
    }
    
    /**
     * Stored as the constant's name in the database but as its ordinal inside a Parcel.
     */
    @DatabaseField(dataType = DataType.ENUM_STRING)
    public Status status;

    @DatabaseField
    public String reserve1;
    @DatabaseField
    public String reserve2;
    @DatabaseField
    public String reserve3;

    public MineMessageInfo() {
        //NOTE: ormlite constructor
    }
    
    public MineMessageInfo(Parcel parcel) {
        id = parcel.readLong();
        senderName = parcel.readString();
        senderPhotoUrl = parcel.readString();
        senderUid = parcel.readLong();
        senderGid = parcel.readLong();
        senderFid = parcel.readLong();
        sendTime = parcel.readLong();
        msgText = parcel.readString();
        // Kept as a raw int and resolved only after every field is read, since the reads must
        // follow the write order exactly.
        int msgtype = parcel.readInt();
        unReadCount = parcel.readInt();
        msgOwnerName = parcel.readString();
        int status = parcel.readInt();
        reserve1 = parcel.readString();
        reserve2 = parcel.readString();
        reserve3 = parcel.readString();
        resolveMsgType(msgtype);
        resolveStatue(status);
    }
    
    /**
     * System messages always show a fixed label in place of the stored sender name.
     */
    public String getSenderName() {
        if(MineMsgType.SysMsg == msgType) {
            return "系统消息";
        }
        return senderName;
    }
    
    /**
     * Maps a Parcel ordinal back to a Status. An unknown value such as 7 matches no branch and
     * leaves status as it was, which is null for an object built by the Parcel constructor.
     */
    private void resolveStatue(int statusValue) {
        if(statusValue == Status.READED.ordinal()) {
            status = Status.READED;
        } else if(statusValue == Status.SENDED.ordinal()) {
            status = Status.SENDED;
        } else if(statusValue == Status.UNREAD.ordinal()) {
            status = Status.UNREAD;
        } else if(statusValue == Status.UNSEND.ordinal()) {
            status = Status.UNSEND;
        }
    }
    
    /**
     * Compares against each listed constant's ordinal, so 9 gives Stranger and 10 gives SayHello;
     * a value matching no branch, such as 42, falls back to None.
     */
    private void resolveMsgType(int msgtypeValue) {
        
        if(msgtypeValue == MineMsgType.AddFriend.ordinal()) {
            msgType = MineMsgType.AddFriend;
        } else if(msgtypeValue == MineMsgType.AddGroup.ordinal()) {
            msgType = MineMsgType.AddGroup;
        } else if(msgtypeValue == MineMsgType.AddReceiveGroup.ordinal()) {
            msgType = MineMsgType.AddReceiveGroup;
        } else if(msgtypeValue == MineMsgType.FriendMsg.ordinal()) {
            msgType = MineMsgType.FriendMsg;
        } else if(msgtypeValue == MineMsgType.GroupMsg.ordinal()) {
            msgType = MineMsgType.GroupMsg;
        } else if(msgtypeValue == MineMsgType.SysMsg.ordinal()) {
            msgType = MineMsgType.SysMsg;
        } else if(msgtypeValue == MineMsgType.YYNotice.ordinal()) {
            msgType = MineMsgType.YYNotice;
        } else if(msgtypeValue == MineMsgType.Stranger.ordinal()) {
            msgType = MineMsgType.Stranger;
        }  else if(msgtypeValue == MineMsgType.SayHello.ordinal()) {
            msgType = MineMsgType.SayHello;
        }else {
            msgType = MineMsgType.None;
        }
    }
    
    public static final Creator<MineMessageInfo> CREATOR = new Creator<MineMessageInfo>() {
        @Override
        public MineMessageInfo createFromParcel(Parcel parcel) {
            return new MineMessageInfo(parcel);
        }

        @Override
        public MineMessageInfo[] newArray(int size) {
            return new MineMessageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeLong(id);
        parcel.writeString(senderName);
        parcel.writeString(senderPhotoUrl);
        parcel.writeLong(senderUid);
        parcel.writeLong(senderGid);
        parcel.writeLong(senderFid);
        parcel.writeLong(sendTime);
        parcel.writeString(msgText);
        // A null type is written as None's ordinal and a null status as UNREAD's, so the reader
        // always gets a valid ordinal.
        parcel.writeInt(msgType == null?MineMsgType.None.ordinal(): msgType.ordinal());
        parcel.writeInt(unReadCount);
        parcel.writeString(msgOwnerName);
        parcel.writeInt(status == null? Status.UNREAD.ordinal(): status.ordinal());
        parcel.writeString(reserve1);
        parcel.writeString(reserve2);
        parcel.writeString(reserve3);
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("id=").append(id);
        str.append(",senderUid=").append(senderUid);
        str.append(",senderName=").append(senderName);
        return str.toString();
    }
}
