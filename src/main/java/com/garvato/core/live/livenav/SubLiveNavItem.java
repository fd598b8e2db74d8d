/*
 * Carries one second-level live nav entry between Android components as a Parcelable. The
 * protected Parcel constructor reads the fields back in the order writeToParcel writes them: id,
 * serv, name, biz, selected. CREATOR builds items and arrays through that constructor.
 */
package com.garvato.core.live.livenav;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A second-level entry of the live navigation (parsed from the nav data's json).
 */
public class SubLiveNavItem implements Parcelable {

    public int id;
    public int serv;
    public String name;
    public String biz;
    /** 1 when this entry is the selected one of its nav. */
    public int selected;

    /**
     * Empty entry whose fields are set afterwards; the ints start at 0 and the strings at null.
     */
    public SubLiveNavItem() {
    }

    public SubLiveNavItem(int serv, String name, String biz, int selected, int id) {
        this.serv = serv;
        this.name = name;
        this.biz = biz;
        this.selected = selected;
        this.id = id;
    }

    /**
     * Must read in exactly the order writeToParcel writes. Swapping two reads moves values between
     * fields, so swapping id and serv would give each field the other's value.
     */
    protected SubLiveNavItem(Parcel in) {
        id = in.readInt();
        serv = in.readInt();
        name = in.readString();
        biz = in.readString();
        selected = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(serv);
        dest.writeString(name);
        dest.writeString(biz);
        dest.writeInt(selected);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubLiveNavItem> CREATOR = new Creator<SubLiveNavItem>() {
        @Override
        public SubLiveNavItem createFromParcel(Parcel in) {
            return new SubLiveNavItem(in);
        }

        @Override
        public SubLiveNavItem[] newArray(int size) {
            return new SubLiveNavItem[size];
        }
    };

    @Override
    public String toString() {
        return "SubLiveNavItem{serv=" + serv + ", name=" + name + ", biz=" + biz + ", selected=" + selected + "}";
    }
}
