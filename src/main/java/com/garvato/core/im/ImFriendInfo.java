/*
 * Friend record stored in the ORMLite table im_friend_list with id as primary key, and also passed
 * between Android components as a Parcelable. Column names come from the FIELD_ constants, so
 * renaming a constant's value renames the column. channelsign and channelvalueid are not columns
 * but do travel in the parcel, and mStageName is neither stored nor parcelled. The two nested
 * enums turn server integers into status and sex values, while the parcel stores their ordinals.
 */
package com.garvato.core.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "im_friend_list")
public class ImFriendInfo extends BaseImListinfo implements Serializable, Parcelable {

    /**
     * id is the primary key, so each friend id maps to at most one row.
     */
    @DatabaseField(columnName = FIELD_ID, id = true)
    public long id;
    @DatabaseField(columnName = FIELD_IM_ID)
    public long imId;
    @DatabaseField(columnName = FIELD_NICK_NAME)
    public String nickName;
    @DatabaseField(columnName = FIELD_HEAD_PHOTO_URL)
    public String headPhotoUrl;
    @DatabaseField(columnName = FIELD_HEAD_PHOTO_INDEX)
    public int headPhotoIndex;
    @DatabaseField(columnName = FIELD_SEX)
    public ImSex sex;
    @DatabaseField(columnName = FIELD_SIGN)
    public String sign;
    @DatabaseField(columnName = FIELD_ONLINE_STATUS)
    public ImOnlineStatus onlineStatus;

    public String channelsign;
    public long channelvalueid;
    @DatabaseField(columnName = FIELD_AREA)
    public int area;
    @DatabaseField(columnName = FIELD_BIRTHDAY)
    public int birthDay;

    @DatabaseField(columnName = FIELD_CITY)
    public int city;
    @DatabaseField(columnName = FIELD_HEAD_PHOTO_BASIC)
    public String headPhotoUrl_basic;
    @DatabaseField(columnName = FIELD_HEAD_PHOTO_100)
    public String headPhotoUrl_100_100;
    @DatabaseField(columnName = FIELD_HEAD_PHOTO_144)
    public String headPhotoUrl_144_144;
    @DatabaseField(columnName = FIELD_HEAD_PHOTO_640)
    public String headPhotoUrl_640_640;
    @DatabaseField(columnName = FIELD_INTRO)
    public String intro;
    @DatabaseField(columnName = FIELD_JI_FEN)
    public int jiFen;
    @DatabaseField(columnName = FIELD_PROVINCE)
    public int province;
    @DatabaseField(columnName = FIELD_RESUME)
    public String resume;
    @DatabaseField(columnName = FIELD_VERSION)
    public int version;
    @DatabaseField(columnName = FIELD_FOLDER_ID)
    public int folderId;
    @DatabaseField(columnName = FIELD_FOLDER_NAME)
    public String folderName;
    @DatabaseField(columnName = FIELD_RESERVE1)
    public String reserve1;
    @DatabaseField(columnName = FIELD_RESERVE2)
    public String reserve2;
    @DatabaseField(columnName = FIELD_RESERVE3)
    public String reserve3;

    public static final String FIELD_ID = "id";
    public static final String FIELD_IM_ID = "imId";
    public static final String FIELD_NICK_NAME = "nickName";
    public static final String FIELD_HEAD_PHOTO_URL = "headPhotoUrl";
    public static final String FIELD_HEAD_PHOTO_INDEX = "headPhotoIndex";
    public static final String FIELD_SEX = "sex";
    public static final String FIELD_SIGN = "sign";
    public static final String FIELD_ONLINE_STATUS = "onlineStatus";
    public static final String FIELD_FOLDER_ID = "folderId";
    public static final String FIELD_FOLDER_NAME = "folderName";
    public static final String FIELD_RESERVE1 = "reserve1";
    public static final String FIELD_RESERVE2 = "reserve2";
    public static final String FIELD_RESERVE3 = "reserve3";

    public static final String FIELD_AREA = "area";
    /**
     * Queries by column should use this constant: its value is lowercase birthday, unlike the
     * field birthDay.
     */
    public static final String FIELD_BIRTHDAY = "birthday";
    public static final String FIELD_CITY = "city";
    public static final String FIELD_HEAD_PHOTO_BASIC = "headPhotoUrl_basic";
    public static final String FIELD_HEAD_PHOTO_100 = "headPhotoUrl_100_100";
    public static final String FIELD_HEAD_PHOTO_144 = "headPhotoUrl_144_144";
    public static final String FIELD_HEAD_PHOTO_640 = "headPhotoUrl_640_640";
    public static final String FIELD_INTRO = "intro";
    public static final String FIELD_JI_FEN = "jiFen";
    public static final String FIELD_PROVINCE = "province";
    public static final String FIELD_RESUME = "resume";
    public static final String FIELD_VERSION = "version";
    public static final String FIELD_CHANNEL_SIGN="channel_sign";
    public static final String FIELD_CHANNEL_VALUEID="channel_valueid";

    //人气等级
    public String mStageName;

    /**
     * Constant order matters: writeToParcel stores ordinal() and the parcel constructor reads
     * values()[index], so inserting or reordering constants changes what earlier parcels decode
     * to.
     */
    public enum ImOnlineStatus {
        ImHide,
        ImOffline,
        ImOnline,
        ImBusy,
        ImGaming,
        ImLeave;

        /**
         * Server values do not follow constant order: 0 gives ImOnline, 1 ImHide, 2 ImOffline, 3
         * ImBusy, 4 ImLeave and 5 ImGaming, and any other value falls back to ImOffline, so it
         * never returns null.
         */
        public static ImOnlineStatus getStatus(int value) {
            ImOnlineStatus status = null;
            switch (value) {
                case 0:
                    status = ImOnline;
                    break;
                case 1:
                    status = ImHide;
                    break;
                case 2:
                    status = ImOffline;
                    break;
                case 3:
                    status = ImBusy;
                    break;
                case 4:
                    status = ImLeave;
                    break;
                case 5:
                    status = ImGaming;
                    break;
                default:
                    status = ImOffline;
            }
            return status;

        }
    }

    /**
     * Ordinals are parcelled the same way as ImOnlineStatus, so the constant order must stay
     * fixed.
     */
    public enum ImSex {
        Female,
        Male,
        Unknown;

        /**
         * 0 gives Female, 1 Male and every other value Unknown; it never returns null.
         */
        public static ImSex getSex(int value) {
            ImSex sex = null;
            switch (value) {
                case 0:
                    sex = Female;
                    break;
                case 1:
                    sex = Male;
                    break;
                default:
                    sex = Unknown;
                    break;
            }
            return sex;
        }
    }

    /**
     * Prints only id, nickName, headPhotoIndex, headPhotoUrl and onlineStatus.
     */
    @Override
    public String toString() {
        return "ImFriendInfo{" +
                "id=" + id +
                ", nickName='" + nickName + '\'' +
                ", headPhotoIndex=" + headPhotoIndex +
                ", headPhotoUrl='" + headPhotoUrl + '\'' +
                ", onlineStatus=" + onlineStatus +
                '}';
    }


    /**
     * Zero: the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the fields declared in this class, in a fixed order that the private Parcel
     * constructor reads back one for one. Adding, removing or moving a field means changing both
     * methods together, or every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.imId);
        dest.writeString(this.nickName);
        dest.writeString(this.headPhotoUrl);
        dest.writeInt(this.headPhotoIndex);
        // Calling ordinal() on a null enum would throw, so -1 marks null and the reader maps it
        // back.
        dest.writeInt(this.sex == null ? -1 : this.sex.ordinal());
        dest.writeString(this.sign);
        dest.writeInt(this.onlineStatus == null ? -1 : this.onlineStatus.ordinal());
        dest.writeInt(this.area);
        dest.writeInt(this.birthDay);
        dest.writeInt(this.city);
        dest.writeString(this.headPhotoUrl_basic);
        dest.writeString(this.headPhotoUrl_100_100);
        dest.writeString(this.headPhotoUrl_144_144);
        dest.writeString(this.headPhotoUrl_640_640);
        dest.writeString(this.intro);
        dest.writeInt(this.jiFen);
        dest.writeInt(this.province);
        dest.writeString(this.resume);
        dest.writeInt(this.version);
        dest.writeInt(this.folderId);
        dest.writeString(this.folderName);
        dest.writeString(this.reserve1);
        dest.writeString(this.reserve2);
        dest.writeString(this.reserve3);
        dest.writeString(this.channelsign);
        dest.writeLong(this.channelvalueid);
    }

    /**
     * No-argument constructor that ORMLite needs to create rows; it stays public because the
     * Parcel constructor below is private.
     */
    public ImFriendInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; -1 restores a null enum and any
     * other int indexes values(), so a sex ordinal of 1 yields Male.
     */
    private ImFriendInfo(Parcel in) {
        this.id = in.readLong();
        this.imId = in.readLong();
        this.nickName = in.readString();
        this.headPhotoUrl = in.readString();
        this.headPhotoIndex = in.readInt();
        int tmpSex = in.readInt();
        this.sex = tmpSex == -1 ? null : ImSex.values()[tmpSex];
        this.sign = in.readString();
        int tmpOnlineStatus = in.readInt();
        this.onlineStatus = tmpOnlineStatus == -1 ? null : ImOnlineStatus.values()[tmpOnlineStatus];
        this.area = in.readInt();
        this.birthDay = in.readInt();
        this.city = in.readInt();
        this.headPhotoUrl_basic = in.readString();
        this.headPhotoUrl_100_100 = in.readString();
        this.headPhotoUrl_144_144 = in.readString();
        this.headPhotoUrl_640_640 = in.readString();
        this.intro = in.readString();
        this.jiFen = in.readInt();
        this.province = in.readInt();
        this.resume = in.readString();
        this.version = in.readInt();
        this.folderId = in.readInt();
        this.folderName = in.readString();
        this.reserve1 = in.readString();
        this.reserve2 = in.readString();
        this.reserve3 = in.readString();
        this.channelsign = in.readString();
        this.channelvalueid = in.readLong();
    }

    /**
     * Android's Parcelable machinery looks up this public static CREATOR field to rebuild
     * instances and arrays.
     */
    public static final Creator<ImFriendInfo> CREATOR = new Creator<ImFriendInfo>() {
        public ImFriendInfo createFromParcel(Parcel source) {
            return new ImFriendInfo(source);
        }

        public ImFriendInfo[] newArray(int size) {
            return new ImFriendInfo[size];
        }
    };
}
