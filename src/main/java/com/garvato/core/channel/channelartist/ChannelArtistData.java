/*
 * Holds one joinable channel-artist entry parsed from the config items array and carries it across
 * Android Parcels.
 */
package com.garvato.core.channel.channelartist;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelArtistData extends ChannelAristInfo {
    public int id;
    public String name;
    public String value;

    public String thumb;
    public String actionUrl;

    /**
     * Fields must be read in the same order that writeToParcel writes them (id, name, value,
     * thumb, actionUrl); changing one side without the other scrambles the fields.
     */
    public ChannelArtistData(Parcel in) {
        id = in.readInt();
        name = in.readString();
        value = in.readString();
        thumb = in.readString();
        actionUrl = in.readString();
    }

    public static final Parcelable.Creator<ChannelArtistData> CREATOR = new Parcelable.Creator<ChannelArtistData>() {
        @Override
        public ChannelArtistData createFromParcel(Parcel in) {
            return new ChannelArtistData(in);
        }

        @Override
        public ChannelArtistData[] newArray(int size) {
            return new ChannelArtistData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(thumb);
        dest.writeString(actionUrl);
    }

    public ChannelArtistData() {
    }
}
