/*
 * Holds a set of banner entries as a single channel-artist item and carries them across Android
 * Parcels. The list starts empty in the no-arg constructor and is filled either by the parcel
 * constructor or by callers adding to it. It is read with readTypedList and written with
 * writeTypedList, so both directions use the same typed-list layout.
 */
package com.garvato.core.channel.channelartist;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvato.core.live.gson.BannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于存放多个横幅信息
 */
public class ChannelArtistBannerList extends ChannelAristInfo {

    /**
     * 横幅信息对象列表
     */
    public List<BannerInfo> banners;

    public ChannelArtistBannerList() {
        banners = new ArrayList<>();
    }

    public ChannelArtistBannerList(Parcel in) {
        // Runs the no-arg constructor first so that banners is a non-null list before
        // readTypedList fills it.
        this();
        in.readTypedList(banners, BannerInfo.CREATOR);
    }

    public static final Parcelable.Creator<ChannelArtistBannerList> CREATOR = new Parcelable.Creator<ChannelArtistBannerList>() {
        @Override
        public ChannelArtistBannerList createFromParcel(Parcel in) {
            return new ChannelArtistBannerList(in);
        }

        @Override
        public ChannelArtistBannerList[] newArray(int size) {
            return new ChannelArtistBannerList[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChannelArtistBannerList that = (ChannelArtistBannerList) o;

        // Two instances are equal when both lists are null or List.equals holds, so both order and
        // element equality count.
        return !(banners != null ? !banners.equals(that.banners) : that.banners != null);

    }

    @Override
    public int hashCode() {
        return banners != null ? banners.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(banners);
    }

}
