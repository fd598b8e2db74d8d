/*
 * Rebuilds HomePageInfo objects from a Parcel through their Parcel constructor, and allocates
 * arrays of the requested size.
 */
package com.duowan.entertainment.kiwi.home;

import android.os.Parcel;
import android.os.Parcelable;

final class HomePageInfoCreator implements Parcelable.Creator<HomePageInfo> {
    @Override
    public HomePageInfo createFromParcel(Parcel in) {
        return new HomePageInfo(in);
    }

    @Override
    public HomePageInfo[] newArray(int size) {
        return new HomePageInfo[size];
    }
}
