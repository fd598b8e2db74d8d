/*
 * Carries one item's fields across an Android Parcel, one field at a time. The Parcel constructor
 * reads the fields in the same order that writeToParcel writes them, so CREATOR can rebuild a copy
 * from a parcel. viewType and isFollow are never written, so a rebuilt copy always has 0 and false
 * for them.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;

public class SpeItemInfo implements Parcelable {
	public String biz;
	public long uid;
	public String name;
	public String title;
	public String avatar;
	public String pic;
	public int id;
	public String desc;
	public int verify;
	public String thumb;
	public int type;
	public String video;
	public long sid;
	public int previewType;
	public int eventId;
	public long timeLeft;
	public String url;
	public int isAnchor;
	public int fans;
	public long timeStart;
	/**
	 * This field is not parceled, so it returns to this default after createFromParcel.
	 */
	public int viewType = 0;
	public boolean isFollow = false;
	public String cycleTips;

	public static final Creator<SpeItemInfo> CREATOR = new Creator<SpeItemInfo>()
    {

        public SpeItemInfo createFromParcel(Parcel source)
        {
            return new SpeItemInfo(source);
        }

        public SpeItemInfo[] newArray(int size)
        {
            return new SpeItemInfo[size];
        }
    };
	
	public SpeItemInfo()
	{ 
		
	}
	
	/**
	 * Values are read by position, with no tags. Adding, removing or reordering a read here
	 * without the same change in writeToParcel moves every later read onto the wrong value.
	 */
	public SpeItemInfo(Parcel source)
	{ 
		id = source.readInt();
		biz = source.readString();
		uid = source.readLong();
		sid = source.readLong();
		name = source.readString();
		title = source.readString();
		desc = source.readString();
		isAnchor = source.readInt();
		verify = source.readInt();
		avatar = source.readString();
		thumb = source.readString();
		pic = source.readString();
		type = source.readInt();
		previewType = source.readInt();
		video = source.readString();
		timeLeft = source.readLong();
		timeStart = source.readLong();
		fans = source.readInt();
		eventId = source.readInt();
		url = source.readString();
		cycleTips = source.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// This order must mirror the Parcel constructor. id is written first even though it is
		// declared later, so the declaration order is no guide.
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
	}
}
