/*
 * Holds one preview entry and carries it through an Android Parcel. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, so a field added or moved in one must
 * change the same way in the other. isFollow is not written, so an unparceled item always starts
 * as not reserved.
 */
package com.yy.mobile.ui.channelofficialInfo;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgramPreItemInfo implements Parcelable {
    /**
     * Compared with the adapter's HAS_VIDEO_URL (1) to decide whether the play button and the
     * video field are used.
     */
    public int previewType;
    public String video;


    /**
     * Adapter view type. It must stay between 0 and 2 to fit the adapter's type count of 3.
     */
    public int viewType = 0;

    /**
     * Local reservation flag, set from the reservation state callbacks and cleared on logout.
     */
    public boolean isFollow = false;
    public int id;
    public String biz;
    public long uid;
    public long sid;
    public String name;
    public String title;
    public String desc;
    public int isAnchor;
    public int verify;
    public String avatar;
    public String thumb;
    public String pic;
    public int type;
    public long timeLeft;
    public long timeStart;
    public int fans;

    /**
     * Key for reservation requests, state maps and result matching.
     */
    public int eventId;
    public String url;
    public String cycleTips;

    /**
     * Reads the fields back in the same order writeToParcel uses.
     */
    public ProgramPreItemInfo(android.os.Parcel in) {
        id = in.readInt();
        biz = in.readString();
        uid = in.readLong();
        sid = in.readLong();
        name = in.readString();
        title = in.readString();
        desc = in.readString();
        isAnchor = in.readInt();
        verify = in.readInt();
        avatar = in.readString();
        thumb = in.readString();
        pic = in.readString();
        type = in.readInt();
        previewType = in.readInt();
        video = in.readString();
        timeLeft = in.readLong();
        timeStart = in.readLong();
        fans = in.readInt();
        eventId = in.readInt();
        url = in.readString();
        cycleTips = in.readString();
        viewType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(biz);
        parcel.writeLong(uid);
        parcel.writeLong(sid);
        parcel.writeString(name);
        parcel.writeString(title);
        parcel.writeString(desc);
        parcel.writeInt(isAnchor);
        parcel.writeInt(verify);
        parcel.writeString(avatar);
        parcel.writeString(thumb);
        parcel.writeString(pic);
        parcel.writeInt(type);
        parcel.writeInt(previewType);
        parcel.writeString(video);
        parcel.writeLong(timeLeft);
        parcel.writeLong(timeStart);
        parcel.writeInt(fans);
        parcel.writeInt(eventId);
        parcel.writeString(url);
        parcel.writeString(cycleTips);
        parcel.writeInt(viewType);
    }

    public static final android.os.Parcelable.Creator<ProgramPreItemInfo> CREATOR = new android.os.Parcelable.Creator<ProgramPreItemInfo>() {
        @Override
        public ProgramPreItemInfo createFromParcel(android.os.Parcel source) {
            return new ProgramPreItemInfo(source);
        }

        @Override
        public ProgramPreItemInfo[] newArray(int size) {
            return new ProgramPreItemInfo[size];
        }
    };

}
