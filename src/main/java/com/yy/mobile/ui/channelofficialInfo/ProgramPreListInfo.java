/*
 * Wraps a list of preview entries so the whole list can be sent through a Parcel. Each entry is
 * written and read as a typed item with ProgramPreItemInfo.CREATOR.
 */
package com.yy.mobile.ui.channelofficialInfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProgramPreListInfo implements Parcelable {
    public ArrayList<ProgramPreItemInfo> data = new ArrayList<ProgramPreItemInfo>();

    public ProgramPreListInfo(Parcel in) {
        // The list is read into the field's own list, so reading from a Parcel adds entries and
        // does not replace the list.
        in.readTypedList(this.data, ProgramPreItemInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(data);
    }

    public static final Parcelable.Creator<ProgramPreListInfo> CREATOR = new Parcelable.Creator<ProgramPreListInfo>() {
        @Override
        public ProgramPreListInfo createFromParcel(Parcel source) {
            return new ProgramPreListInfo(source);
        }

        @Override
        public ProgramPreListInfo[] newArray(int size) {
            return new ProgramPreListInfo[size];
        }
    };
}
