/*
 * Holds one item's display fields and carries them across Android Parcels. The Parcel constructor,
 * reached through CREATOR, first lets BaseHomeInfo read its part and then reads this class's
 * fields in exactly the order writeToParcel writes them, so the two must change together.
 * moduleId, bgColor, pos, recommend and the four boolean flags are not parceled, so they come back
 * as Java defaults.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeItemInfo extends BaseHomeInfo {
    public String name;
    public String title;
    public String avatar;
    public String thumb;
    public String thumb2;
    public String pic;
    public long liveTime;
    public long startTime;
    public long timeStart;
    public long users;
    public String tag;
    public int tagStyle;
    public String desc;
    public int verify;
    public int isAnchor;
    public String content;
    public int eventId;
    public int moduleId;
    public int linkMic;
    public int fontStyle;
    public String bgColor;
    public int pos;
    public int recommend;
    public String token;
    public String site;
    public int showTag;
    public int hotSpot;

    public boolean isFollow = false;
    public boolean isChoosed = false;
    public boolean isEnd = false;
    public boolean showBg = false;

    /**
     * Leaves every field at its default, with the four flags false.
     */
    public HomeItemInfo(){}

    /**
     * Parcel readers use this to rebuild instances; newArray only allocates, leaving every slot
     * null.
     */
    public static final Parcelable.Creator<HomeItemInfo> CREATOR = new Parcelable.Creator<HomeItemInfo>() {
        @Override
        public HomeItemInfo createFromParcel(Parcel in) {
            return new HomeItemInfo(in);
        }

        @Override
        public HomeItemInfo[] newArray(int size) {
            return new HomeItemInfo[size];
        }
    };

    /**
     * Reads must mirror writeToParcel field by field and type by type. fontStyle comes last, after
     * hotSpot, not where it is declared, so a new field must be added at the same position in
     * both.
     */
    public HomeItemInfo(Parcel source){
        super(source);
        name = source.readString();
        title = source.readString();
        avatar = source.readString();
        thumb = source.readString();
        thumb2 = source.readString();
        pic = source.readString();
        liveTime = source.readLong();
        startTime = source.readLong();
        timeStart = source.readLong();
        users = source.readLong();
        tag = source.readString();
        tagStyle = source.readInt();
        desc = source.readString();
        verify = source.readInt();
        isAnchor = source.readInt();
        content = source.readString();
        eventId = source.readInt();
        linkMic = source.readInt();
        token = source.readString();
        site = source.readString();
        showTag = source.readInt();
        hotSpot = source.readInt();
        fontStyle = source.readInt();
    }

    public void writeToParcel(Parcel parcel, int i){
        // The parent writes first because the Parcel constructor hands the stream to BaseHomeInfo
        // before reading this class's fields.
        super.writeToParcel(parcel, i);
        parcel.writeString(name);
        parcel.writeString(title);
        parcel.writeString(avatar);
        parcel.writeString(thumb);
        parcel.writeString(thumb2);
        parcel.writeString(pic);
        parcel.writeLong(liveTime);
        parcel.writeLong(startTime);
        parcel.writeLong(timeStart);
        parcel.writeLong(users);
        parcel.writeString(tag);
        parcel.writeInt(tagStyle);
        parcel.writeString(desc);
        parcel.writeInt(verify);
        parcel.writeInt(isAnchor);
        parcel.writeString(content);
        parcel.writeInt(eventId);
        parcel.writeInt(linkMic);
        parcel.writeString(token);
        parcel.writeString(site);
        parcel.writeInt(showTag);
        parcel.writeInt(hotSpot);
        parcel.writeInt(fontStyle);
    }

    /**
     * Builds a debug string from a subset of fields; thumb2, content, token, site and the other
     * unlisted fields do not appear.
     */
    public String toString(){
        return "HomeItemInfo{" +
                "name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", avatar='" + avatar + '\'' +
                ", thumb='" + thumb + '\'' +
                ", pic='" + pic + '\'' +
                ", liveTime=" + liveTime +
                ", startTime=" + startTime +
                ", timeStart=" + timeStart +

                ", users=" + users +
                ", tag='" + tag + '\'' +
                ", tagStyle=" + tagStyle +
                ", desc='" + desc + '\'' +
                ", verify=" + verify +
                ", pos=" + pos +
                ", isFollow=" + isFollow +
                ", isChoosed=" + isChoosed +
                '}';
    }
}
