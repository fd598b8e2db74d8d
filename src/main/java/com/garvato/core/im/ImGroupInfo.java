/*
 * An ORMLite-mapped row of the im_group_list table that describes one group or folder, and that
 * can also be passed between Android components as a Parcelable. The private Parcel constructor
 * reads the fields back in exactly the order writeToParcel writes them. Enum fields travel as
 * their ordinal, with -1 standing for null. The nested enums turn integer codes into modes through
 * getMode, and GroupMsgRcvMode also turns modes back into codes through getValue.
 */
package com.garvato.core.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "im_group_list")
public class ImGroupInfo extends BaseImListinfo implements Serializable,Parcelable {
    /**
     * Column name given to msgRcvMode's DatabaseField, so other code can name that column in
     * queries without repeating the literal.
     */
    public static final String FIELD_MSG_RCV_MODE = "msgRcvMode";

    /**
     * Primary key of the table, so a second row with the same folderId identifies the same record;
     * isFolder compares it against groupId.
     */
    @DatabaseField(id = true)
    public long folderId;

    @DatabaseField
    public long groupId;

    @DatabaseField
    public long aliasId;

    @DatabaseField
    public String groupName;
    /**
     * if folderId == groupId, then this groupinfo is a group.
     * or it is a folder.
     */
    @DatabaseField
    public String folderName;
    /**
     * The logo index for the group or folder.
     */
    @DatabaseField
    public int logoIndex;
    /**
     * The logo url for the group or folder.
     */
    @DatabaseField
    public String logoUrl;

    @DatabaseField
    public boolean allowAdHocChat = true;

    @DatabaseField
    public GroupAuthMode authMode;

    @DatabaseField
    public GroupTopicMode topicMod;

    /**
     * Starts as Msg_Rcv_Default, but the Parcel constructor sets it to null when -1 was written.
     */
    @DatabaseField(columnName = FIELD_MSG_RCV_MODE)
    public GroupMsgRcvMode msgRcvMode = GroupMsgRcvMode.Msg_Rcv_Default;

    @DatabaseField
    public int category;

    @DatabaseField
    public int subCategory;

    @DatabaseField
    public int createTime;

    @DatabaseField
    public String groupBulletin;

    @DatabaseField
    public String groupDesc;

    @DatabaseField
    public boolean isPrivate;

    @DatabaseField
    public boolean isBanMe = false;

    @DatabaseField
    public String reserve1;

    @DatabaseField
    public String reserve2;

    @DatabaseField
    public String reserve3;

    public ImGroupInfo() {
        super();
    }

    /**
     * Must read in the same order and with the same types as writeToParcel, or every later field
     * is shifted. Enums are rebuilt from ordinals, so reordering an enum's constants changes what
     * an already parcelled value decodes to.
     */
    private ImGroupInfo(Parcel in){
        groupId = in.readLong();
        folderId = in.readLong();
        aliasId = in.readLong();
        groupName = in.readString();
        folderName = in.readString();
        logoIndex = in.readInt();
        logoUrl = in.readString();
        allowAdHocChat=in.readByte() != 0;
        int tmpAuthMode=in.readInt();
        // A written value of -1 restores null; for example, a written 1 indexes values() and gives
        // Need_auth.
        authMode=tmpAuthMode==-1?null:GroupAuthMode.values()[tmpAuthMode];
        int tmpTopicMod=in.readInt();
        topicMod=tmpTopicMod==-1?null:GroupTopicMode.values()[tmpTopicMod];
        int tmpMsgRcvMode=in.readInt();
        msgRcvMode=tmpMsgRcvMode==-1?null:GroupMsgRcvMode.values()[tmpMsgRcvMode];
        category = in.readInt();
        subCategory=in.readInt();
        createTime=in.readInt();
        groupBulletin=in.readString();
        groupDesc=in.readString();
        isPrivate=in.readByte() != 0;
        isBanMe=in.readByte() != 0;
        reserve1=in.readString();
        reserve2=in.readString();
        reserve3=in.readString();
    }

    /**
     * Also false when folderId is 0. For example, folderId 7 with groupId 7 gives false, and
     * folderId 7 with groupId 3 gives true.
     */
    public boolean isFolder() {
        return folderId != 0 && folderId != groupId;
    }

    @Override
    public String toString() {
        return "ImGroupInfo{" +
                "groupId=" + groupId +
                ", folderId=" + folderId +
                ", groupName='" + groupName + '\'' +
                ", folderName='" + folderName + '\'' +
                ", logoIndex=" + logoIndex +
                ", logoUrl='" + logoUrl + '\'' +
                ", msgRcvMode=" + msgRcvMode +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format that the Parcel constructor mirrors.
        dest.writeLong(groupId);
        dest.writeLong(folderId);
        dest.writeLong(aliasId);
        dest.writeString(groupName);
        dest.writeString(folderName);
        dest.writeInt(logoIndex);
        dest.writeString(logoUrl);
        dest.writeByte(allowAdHocChat ? (byte) 1 : (byte) 0);
        // Null enums are written as -1, because no ordinal is negative.
        dest.writeInt(authMode==null?-1:authMode.ordinal());
        dest.writeInt(topicMod==null?-1:topicMod.ordinal());
        dest.writeInt(msgRcvMode==null?-1:msgRcvMode.ordinal());
        dest.writeInt(category);
        dest.writeInt(subCategory);
        dest.writeInt(createTime);
        dest.writeString(groupBulletin);
        dest.writeString(groupDesc);
        dest.writeByte(isPrivate ? (byte) 1 : (byte) 0);
        dest.writeByte(isBanMe ? (byte) 1 : (byte) 0);
        dest.writeString(reserve1);
        dest.writeString(reserve2);
        dest.writeString(reserve3);
    }

    /**
     * The Android framework looks up this static CREATOR to rebuild instances; it delegates to the
     * private Parcel constructor.
     */
    public static final Parcelable.Creator<ImGroupInfo> CREATOR = new Parcelable.Creator<ImGroupInfo>() {
        @Override
        public ImGroupInfo createFromParcel(Parcel source) {
            return new ImGroupInfo(source);
        }

        @Override
        public ImGroupInfo[] newArray(int size) {
            return new ImGroupInfo[size];
        }
    };


    /**
     * The declaration order, which sets the ordinals used in parcels, differs from the integer
     * codes that getMode accepts.
     */
    public static enum GroupAuthMode{
        By_session,Need_auth,No_adding,No_auth,Unknown_mode;

        /**
         * Maps 0 to No_auth, 1 to Need_auth, 2 to No_adding and 3 to By_session; any other value,
         * such as 7, falls through to Unknown_mode.
         */
        public static GroupAuthMode getMode(int mode){
            GroupAuthMode groupAuthMode=Unknown_mode;
            switch (mode){
                case 0:groupAuthMode=No_auth;break;
                case 1:groupAuthMode=Need_auth;break;
                case 2:groupAuthMode=No_adding;break;
                case 3:groupAuthMode=By_session;break;
            }
            return groupAuthMode;
        }
    }

    public static enum GroupTopicMode{
        Admin_adding,No_auth,Unknown_mode;

        /**
         * 0 gives No_auth and 1 gives Admin_adding; every other value keeps Unknown_mode.
         */
        public static GroupTopicMode getMode(int mode){
            GroupTopicMode groupTopicMode=Unknown_mode;
            switch (mode){
                case 0:groupTopicMode=No_auth;break;
                case 1:groupTopicMode=Admin_adding;break;
            }
            return groupTopicMode;
        }

    }
    public static enum GroupMsgRcvMode{
        Msg_Rcv_Beat,Msg_Rcv_Default,Msg_Rcv_Invalid,Msg_Rcv_Pop,Msg_Rcv_Sum,Msg_Rcv_Forbidden;

        /**
         * Pop gives 0, Beat 1, Sum 2 and Invalid 255; Default and Forbidden also give 1, so
         * passing their value to getMode returns Msg_Rcv_Beat.
         */
        public int getValue() {
            if (this == Msg_Rcv_Beat)
                return 1;
            else if (this == Msg_Rcv_Sum)
                return 2;
            else if (this == Msg_Rcv_Invalid)
                return 255;
            else if (this == Msg_Rcv_Pop)
                return 0;
            else
                return 1;

        }

        /**
         * Codes 0, 1, 2 and 255 map to Pop, Beat, Sum and Invalid; any other code gives
         * Msg_Rcv_Default, and Msg_Rcv_Forbidden is never produced here.
         */
        public static GroupMsgRcvMode getMode(int mode){
            GroupMsgRcvMode groupMsgRcvMode=Msg_Rcv_Default;
            switch (mode){
                case 0:groupMsgRcvMode=Msg_Rcv_Pop;break;
                case 1:groupMsgRcvMode=Msg_Rcv_Beat;break;
                case 2:groupMsgRcvMode=Msg_Rcv_Sum;break;
                case 255:groupMsgRcvMode=Msg_Rcv_Invalid;break;
            }
            return groupMsgRcvMode;
        }
    }
}
