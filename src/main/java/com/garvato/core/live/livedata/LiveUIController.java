/*
 * Parcelable pair of an item key and an integer switch, flattened as a string followed by an int.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveUIController implements Parcelable {
	
    public LiveUIController() {

    }

    /**
     * Reads itemKey, then switchs, matching writeToParcel. Changing the order on one side only
     * would misalign every read that follows.
     */
    public LiveUIController(Parcel source) {
        itemKey = source.readString();
        switchs = source.readInt();
    }

    public static final Creator<LiveUIController> CREATOR = new Creator<LiveUIController>() {
        @Override
        public LiveUIController createFromParcel(Parcel in) {
            return new LiveUIController(in);
        }

        @Override
        public LiveUIController[] newArray(int size) {
            return new LiveUIController[size];
        }
    };
    public String itemKey; //控制条目 标记1/2/3/4/5
    public int switchs;// 控制开关 0:关；1:开

    /**
     * Returns 0 because no special contents, such as file descriptors, are flattened.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(itemKey);
        parcel.writeInt(switchs);
    }

    /**
     * switchs is an int but is printed inside quotes like the string field.
     */
    @Override
    public String toString() {
        return "LiveUIController{" +
                "itemKey='" + itemKey + '\'' +
                ", switchs='" + switchs + '\'' +
                '}';
    }
}
