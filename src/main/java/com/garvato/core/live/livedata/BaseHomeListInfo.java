/*
 * Abstract Parcelable base for home list sections: id, type, name, icon, head, url and thumb. It
 * also implements IDataConvert, so each concrete subclass supplies Convert and ConvertData. The
 * Parcel constructor reads the fields in the same order writeToParcel writes them, and subclasses
 * add their own fields after these.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Deacription 美女通知列表基类
 */
public abstract class BaseHomeListInfo implements Parcelable, IDataConvert {
    /**
     * "id":"1","type":"1001","name":"主播分组"
     */

    public int id;

    public int type;

    public String name;

    public int icon;

    public int head;

    public String url;

    public String thumb;

    public BaseHomeListInfo() {

    }


    /**
     * Reads the seven fields in write order; subclasses read their own fields after calling this.
     */
    public BaseHomeListInfo(Parcel source) {
        id = source.readInt();
        type = source.readInt();
        name = source.readString();
        icon = source.readInt();
        head = source.readInt();
        url = source.readString();
        thumb = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(type);
        parcel.writeString(name);
        parcel.writeInt(icon);
        parcel.writeInt(head);
        parcel.writeString(url);
        parcel.writeString(thumb);
    }
}
