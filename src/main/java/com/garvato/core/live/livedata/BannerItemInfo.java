/*
 * Parcelable item for a banner that adds a title, a thumbnail, a picture and a tag to the shared
 * BaseHomeInfo fields. The base fields are written and read first, then this class's four fields.
 * CREATOR rebuilds items through the Parcel constructor.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Deacription BannerItemInfo通知
 */
public class BannerItemInfo extends BaseHomeInfo {

    /**
     *
     "biz":"nav",
     "tpl": "101",
     "id": "1",
     "type": "1001",
     "pid":"200",
     "title": "钻粉",
     "url": NULL
     *
     */
    public String title;

    public String thumb;

    public String pic;

    /**
     * 0 is the value when nothing sets it; the Parcel constructor always overwrites it with the
     * parceled value.
     */
    public int tag = 0; //跳转类型



    /**
     * super(source) must run first because the base fields were written first; the four reads
     * below then follow the order of writeToParcel.
     */
    public BannerItemInfo(Parcel source) {
        super(source);
        title = source.readString();
        thumb = source.readString();
        pic = source.readString();
        tag = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Base fields go first so that the base Parcel constructor reads them back before this
        // class's own fields.
        super.writeToParcel(parcel, i);
        parcel.writeString(title);
        parcel.writeString(thumb);
        parcel.writeString(pic);
        parcel.writeInt(tag);
    }

    public static final Parcelable.Creator<BannerItemInfo> CREATOR
            = new Parcelable.Creator<BannerItemInfo>() {
        @Override
        public BannerItemInfo createFromParcel(Parcel in) {
            return new BannerItemInfo(in);
        }

        @Override
        public BannerItemInfo[] newArray(int size) {
            return new BannerItemInfo[size];
        }
    };
}
