/*
 * Rebuilds YYChannelSubPageLiveInfo objects from a Parcel through their Parcel constructor, and
 * allocates arrays of them of the requested size.
 */
package com.duowan.entertainment.kiwi.home;

import android.os.Parcel;
import android.os.Parcelable;

final class YYChannelSubPageLiveInfoCreator implements Parcelable.Creator<YYChannelSubPageLiveInfo> {
    @Override
    public YYChannelSubPageLiveInfo createFromParcel(Parcel in) {
        return new YYChannelSubPageLiveInfo(in);
    }

    @Override
    public YYChannelSubPageLiveInfo[] newArray(int size) {
        return new YYChannelSubPageLiveInfo[size];
    }
}
