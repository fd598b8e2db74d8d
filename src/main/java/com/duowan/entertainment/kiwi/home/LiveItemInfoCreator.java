/*
 * Rebuilds HomePageInfo.LiveItemInfo from a Parcel through its Parcel constructor, and makes typed
 * arrays of the given size, as Parcelable.Creator requires.
 */
package com.duowan.entertainment.kiwi.home;

import android.os.Parcel;
import android.os.Parcelable;

final class LiveItemInfoCreator implements Parcelable.Creator<HomePageInfo.LiveItemInfo> {
    @Override
    public HomePageInfo.LiveItemInfo createFromParcel(Parcel in) {
        return new HomePageInfo.LiveItemInfo(in);
    }

    @Override
    public HomePageInfo.LiveItemInfo[] newArray(int size) {
        return new HomePageInfo.LiveItemInfo[size];
    }
}
