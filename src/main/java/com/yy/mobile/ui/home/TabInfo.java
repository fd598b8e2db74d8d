/*
 * A Parcelable holder of one int, templateId, which writeToParcel writes and the Parcel
 * constructor reads back; CREATOR rebuilds instances through that constructor.
 */
package com.yy.mobile.ui.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The main screen's current tab, kept across a restart of the activity.
 */
public class TabInfo implements Parcelable {
    public int templateId;

    public TabInfo() {
    }

    /**
     * The reads must follow the same order as the writes in writeToParcel, so any new field has to
     * go into both at the same position.
     */
    protected TabInfo(Parcel in) {
        templateId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(templateId);
    }

    @Override
    public int describeContents() {
        // 0, since only an int is written and the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<TabInfo> CREATOR = new Creator<TabInfo>() {
        @Override
        public TabInfo createFromParcel(Parcel in) {
            return new TabInfo(in);
        }

        @Override
        public TabInfo[] newArray(int size) {
            return new TabInfo[size];
        }
    };
}
