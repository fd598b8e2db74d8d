/*
 * Android Parcelable holder for a group of photos, plus the like and comment ids and totals for
 * the whole group. The scalar fields go first and the photos list goes last, in the same order in
 * writeToParcel and the Parcel constructor. Each photo is parceled through the CREATOR of
 * SharpPhotoInfo.
 */
package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * SharpPhotoPackInfo 写真列表
 */

public class SharpPhotoPackInfo implements Parcelable {
    public int defaultPhoto;
    /**
     * Created here and again in the no-arg constructor, so the list is never null after
     * construction unless it is reassigned later.
     */
    public ArrayList<SharpPhotoInfo> photos = new ArrayList<SharpPhotoInfo>();

    public String id; //点赞与评论的id
    public String anchorid; //点赞所属的主播id
    public int typeid; //点赞 typeid
    public String callback;//点赞 callback
    public int love;//点赞数
    public int comment;//评论数
    public boolean hasLoved;

    /**
     * Package-private, so code outside this package reaches the Parcel constructor only through
     * CREATOR.
     */
    SharpPhotoPackInfo() {
        photos = new ArrayList<SharpPhotoInfo>();
    }

    SharpPhotoPackInfo(Parcel source) {
        // Runs the no-arg constructor first so that photos is an empty list before readTypedList
        // fills it.
        this();
        defaultPhoto = source.readInt();
        id = source.readString();
        anchorid = source.readString();
        typeid = source.readInt();
        callback = source.readString();
        love = source.readInt();
        comment = source.readInt();
        hasLoved = source.readInt() > 0;
        // The list is read last because writeToParcel writes it last; each element is built by
        // SharpPhotoInfo.CREATOR.
        source.readTypedList(photos, SharpPhotoInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(defaultPhoto);
        dest.writeString(id);
        dest.writeString(anchorid);
        dest.writeInt(typeid);
        dest.writeString(callback);
        dest.writeInt(love);
        dest.writeInt(comment);
        dest.writeInt(hasLoved ? 1 : 0);
        // writeTypedList writes the element count and then each photo through its own
        // writeToParcel.
        dest.writeTypedList(photos);
    }

    public static final Parcelable.Creator<SharpPhotoPackInfo> CREATOR
            = new Parcelable.Creator<SharpPhotoPackInfo>() {
        @Override
        public SharpPhotoPackInfo createFromParcel(Parcel source) {
            return new SharpPhotoPackInfo(source);
        }

        @Override
        public SharpPhotoPackInfo[] newArray(int size) {
            return new SharpPhotoPackInfo[size];
        }
    };

    @Override
    public String toString() {
        return "love = " + love + ", comment = " + comment + ", anchorid = " + anchorid +
                "callback = " + callback + ", typeid = " + typeid + ", hasLoved = " + hasLoved;
    }
}
