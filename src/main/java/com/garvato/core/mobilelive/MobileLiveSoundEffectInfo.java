/*
 * Carries one sound effect entry: name, url and isNew travel through a Parcel, while state,
 * isPlaying, filePath and urlMd5 are filled in locally by MobileLiveSoundEffectImp from cache
 * scans, downloads and playback events.
 */
package com.garvato.core.mobilelive;

import android.os.Parcel;
import android.os.Parcelable;

public class MobileLiveSoundEffectInfo implements Parcelable {
    /**
     * Rebuilds entries through the Parcel constructor; arrays from newArray hold nulls until
     * filled.
     */
    public static final Creator<MobileLiveSoundEffectInfo> CREATOR = new Creator<MobileLiveSoundEffectInfo>() {
        @Override
        public MobileLiveSoundEffectInfo createFromParcel(Parcel source) {
            return new MobileLiveSoundEffectInfo(source);
        }

        @Override
        public MobileLiveSoundEffectInfo[] newArray(int size) {
            return new MobileLiveSoundEffectInfo[size];
        }
    };
    public String name;
    public String url;
    public boolean state = false;
    public boolean isPlaying = false;
    public String filePath = "";
    public String urlMd5 = "";
    public int isNew;

    public MobileLiveSoundEffectInfo() {
    }

    /**
     * Reads name, url and isNew in the order writeToParcel writes them; the local fields keep
     * their defaults, so an entry passed through a Parcel shows as not downloaded and not playing.
     */
    public MobileLiveSoundEffectInfo(Parcel in) {
        this();
        this.name = in.readString();
        this.url = in.readString();
        this.isNew = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeInt(this.isNew);
    }

    @Override
    public boolean equals(Object o) {
        // Two entries are equal when their names are equal and their urls are equal or both null;
        // download and play state are ignored.
        if (o instanceof MobileLiveSoundEffectInfo) {
            String otherUrl = ((MobileLiveSoundEffectInfo) o).url;
            return this.name.equals(((MobileLiveSoundEffectInfo) o).name)
                    && (this.url == null ? otherUrl == null : this.url.equals(otherUrl));
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "[ name = " + name + ", url = " + url + ", isNew = " + isNew + "]";
    }
}
