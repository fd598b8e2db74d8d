/*
 * Parcelable entry holding a hot-spot int, a font-style int and a display name on top of
 * BaseHomeInfo's fields. HomeListInfo copies type 19 items into these through the six-argument
 * constructor.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页跑马灯item
 */
public class HomeTagInfo extends BaseHomeInfo {

    public static final Parcelable.Creator<HomeTagInfo> CREATOR = new Parcelable.Creator<HomeTagInfo>() {
        @Override
        public HomeTagInfo createFromParcel(Parcel in) {
            return new HomeTagInfo(in);
        }

        @Override
        public HomeTagInfo[] newArray(int size) {
            return new HomeTagInfo[size];
        }
    };
    public int hotSpot;
    public int fontStyle; //字体样式：0=正常,1=粗体
    public String name;

    /**
     * Reads after the base fields, in the order writeToParcel writes them: hotSpot, fontStyle,
     * name.
     */
    public HomeTagInfo(Parcel source) {
        super(source);
        this.hotSpot = source.readInt();
        this.fontStyle = source.readInt();
        this.name = source.readString();
    }

    /**
     * Sets the inherited id, url and type directly, without going through a parcel.
     */
    public HomeTagInfo(int id, String url, int hotSpot, int fontStyle, String name, int type) {
        this.id = id;
        this.url = url;
        this.hotSpot = hotSpot;
        this.fontStyle = fontStyle;
        this.name = name;
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.hotSpot);
        parcel.writeInt(this.fontStyle);
        parcel.writeString(this.name);
    }
}
