/*
 * A navigation entry that travels through a Parcel: writeToParcel writes id, serv, name, icon,
 * biz, selected and the navs list in that order, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order.
 */
package com.garvato.core.live.livenav;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A first-level entry of the live navigation (parsed from the nav data's json), with its
 * second-level entries in navs.
 */
public class LiveNavInfo implements Parcelable {

    public int id;
    public int serv;
    public String name;
    public int icon;
    public String biz;
    /** 1 when this entry is the selected one. */
    public int selected;
    /**
     * Starts empty so a freshly built entry has a list to add second-level entries to.
     */
    public List<SubLiveNavItem> navs = new ArrayList<SubLiveNavItem>();

    public LiveNavInfo() {
    }

    /**
     * The read order must match writeToParcel exactly, since parcel values carry no names; a new
     * field has to go in at the same place in both.
     */
    protected LiveNavInfo(Parcel in) {
        id = in.readInt();
        serv = in.readInt();
        name = in.readString();
        icon = in.readInt();
        biz = in.readString();
        selected = in.readInt();
        // Replaces the starting empty list with a new one built by SubLiveNavItem.CREATOR; a list
        // written as null comes back as null.
        navs = in.createTypedArrayList(SubLiveNavItem.CREATOR);
    }

    public List<SubLiveNavItem> getNavs() {
        return navs;
    }

    public String getBiz() {
        return biz;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getSelected() {
        return selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(serv);
        dest.writeString(name);
        dest.writeInt(icon);
        dest.writeString(biz);
        dest.writeInt(selected);
        dest.writeTypedList(navs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LiveNavInfo> CREATOR = new Creator<LiveNavInfo>() {
        @Override
        public LiveNavInfo createFromParcel(Parcel in) {
            return new LiveNavInfo(in);
        }

        @Override
        public LiveNavInfo[] newArray(int size) {
            return new LiveNavInfo[size];
        }
    };

    @Override
    public String toString() {
        return "LiveNavInfo{id=" + id + ", serv=" + serv + ", name=" + name + ", biz=" + biz + ", navs=" + navs + "}";
    }
}
