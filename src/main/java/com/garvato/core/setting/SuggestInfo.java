/*
 * Holds one feedback sub-question's title and description, filled by the category parser, and can
 * be written to and rebuilt from an Android Parcel.
 */
package com.garvato.core.setting;

import android.os.Parcel;
import android.os.Parcelable;

public class SuggestInfo implements Parcelable {
    public String title;
    public String description;

    @Override
    public int describeContents() {
        return 0;
    }

    public SuggestInfo() {}

    /**
     * Reads title, then description, matching the order writeToParcel writes them; changing one
     * order without the other swaps the two fields.
     */
    public SuggestInfo(Parcel source) {
        title = source.readString();
        description = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
    }

    public static final Creator<SuggestInfo> CREATOR = new Creator<SuggestInfo>() {
        @Override
        public SuggestInfo createFromParcel(Parcel source) {
            return new SuggestInfo(source);
        }

        @Override
        public SuggestInfo[] newArray(int size) {
            return new SuggestInfo[size];
        }
    };

    @Override
    public String toString() {
        return super.toString() +
            ", SuggestInfo : [  title = " + title + ", description = " + description + "] ";
    }
}
