/*
 * Rebuilds MenuInfo from a Parcel through its Parcel constructor, and allocates MenuInfo arrays of
 * the given size.
 */
package com.duowan.entertainment.kiwi.home;

import android.os.Parcel;
import android.os.Parcelable;

final class MenuInfoCreator implements Parcelable.Creator<MenuInfo> {
    @Override
    public MenuInfo createFromParcel(Parcel in) {
        return new MenuInfo(in);
    }

    @Override
    public MenuInfo[] newArray(int size) {
        return new MenuInfo[size];
    }
}
