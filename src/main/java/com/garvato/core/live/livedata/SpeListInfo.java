/*
 * Wraps a page of SpeItemInfo entries with a last-page flag for parceling. The flag is written
 * before the list and read back in the same order, and each element is rebuilt through
 * SpeItemInfo.CREATOR.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SpeListInfo implements Parcelable {
	
	public ArrayList<SpeItemInfo> data;
	public int isLastPage;

	public static final Creator<SpeListInfo> CREATOR = new Creator<SpeListInfo>()
    {

        public SpeListInfo createFromParcel(Parcel source)
        {
            return new SpeListInfo(source);
        }

        public SpeListInfo[] newArray(int size)
        {
            return new SpeListInfo[size];
        }
    };
	
	public SpeListInfo()
	{ 
		data = new ArrayList<SpeItemInfo>();
	}
	
	public SpeListInfo(Parcel source)
	{ 
		isLastPage = source.readInt();
		// readTypedList fills a list that already exists, so the list must be created before the
		// read.
		data = new ArrayList<SpeItemInfo>();
		source.readTypedList(data, SpeItemInfo.CREATOR);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(isLastPage);
		parcel.writeTypedList(data);
	}
}
