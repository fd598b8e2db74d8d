/*
 * Carries a live navigation selection (nav info, sub-item, tab name, module id and label) between
 * Android components as a Parcelable. The protected constructor reads the fields back in the same
 * order that writeToParcel writes them.
 */
package com.garvato.core.live.livenav;

import android.os.Parcel;
import android.os.Parcelable;

public class LabelNavInfo implements Parcelable {

    public LiveNavInfo liveNavInfo;
    public SubLiveNavItem subLiveNavItem;

    public String from;
    public String tabName;
    public int moduleId;
    public String label;

    public LabelNavInfo() {
    }

    /**
     * Reads must follow writeToParcel's order exactly: the two parcelables, then tabName, moduleId
     * and label. Changing the order on either side corrupts every field after the change.
     */
    protected LabelNavInfo(Parcel in) {
        liveNavInfo = (LiveNavInfo) in.readParcelable(LiveNavInfo.class.getClassLoader());
        subLiveNavItem = (SubLiveNavItem) in.readParcelable(SubLiveNavItem.class.getClassLoader());
        tabName = in.readString();
        moduleId = in.readInt();
        label = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(liveNavInfo, flags);
        dest.writeParcelable(subLiveNavItem, flags);
        dest.writeString(tabName);
        dest.writeInt(moduleId);
        dest.writeString(label);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays when unparceling.
     */
    public static final Creator<LabelNavInfo> CREATOR = new Creator<LabelNavInfo>() {
        @Override
        public LabelNavInfo createFromParcel(Parcel in) {
            return new LabelNavInfo(in);
        }

        @Override
        public LabelNavInfo[] newArray(int size) {
            return new LabelNavInfo[size];
        }
    };
}
