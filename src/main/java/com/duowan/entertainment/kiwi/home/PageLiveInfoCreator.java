/*
 * Rebuilds a YYChannelSubPageLiveInfo.PageLiveInfo from a Parcel through its Parcel constructor,
 * and allocates arrays of that type, of the given size, for the Parcelable machinery.
 */
package com.duowan.entertainment.kiwi.home;

import android.os.Parcel;
import android.os.Parcelable;

final class PageLiveInfoCreator implements Parcelable.Creator<YYChannelSubPageLiveInfo.PageLiveInfo> {
    @Override
    public YYChannelSubPageLiveInfo.PageLiveInfo createFromParcel(Parcel in) {
        return new YYChannelSubPageLiveInfo.PageLiveInfo(in);
    }

    @Override
    public YYChannelSubPageLiveInfo.PageLiveInfo[] newArray(int size) {
        return new YYChannelSubPageLiveInfo.PageLiveInfo[size];
    }
}
