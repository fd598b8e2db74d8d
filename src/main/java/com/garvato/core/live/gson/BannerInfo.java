/*
 * Describes a banner with an id, a click target and an image, and carries it across a Parcel.
 * equals and hashCode use those three fields. The parcel constructor reads the fields back in the
 * same order writeToParcel writes them.
 */
package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerInfo implements Parcelable{

    public static final String ACTIONURL = "actionUrl";
    public static final String THUMB = "thumb";

    public static final String SID = "sid";
    public static final String SSID = "ssid";

    public static final String UICODE = "uicode";
    public static final String TYPE = "type";
    /**
     * @field bannerId : banner ID
     */
    public int id;

    /**
     * @field uri : 点击后跳转地址
     */
    public String actionUrl;

    /**
     * @field imgUrl : banner 图片地址
     */
    public String thumb;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        BannerInfo that = (BannerInfo) o;

        if (id != that.id)
            return false;
        // Both strings are compared null-safely: two nulls count as equal, while a null and a
        // non-null value do not.
        if (actionUrl != null ? !actionUrl.equals(that.actionUrl) : that.actionUrl != null)
            return false;
        return !(thumb != null ? !thumb.equals(that.thumb) : that.thumb != null);

    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares; for example, id 2 with both strings
        // null gives 31 * (31 * 2) = 1922.
        int result = id;
        result = 31 * result + (actionUrl != null ? actionUrl.hashCode() : 0);
        result = 31 * result + (thumb != null ? thumb.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Starts with Object's default text, which is the class name and hash, and then adds the
        // fields.
        return super.toString() + ", BannerInfo : [ id = " + id + ", actionUrl = " + actionUrl + ", thumb = " + thumb + "] ";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, actionUrl, thumb must match the reads in the Parcel constructor, or values
        // land in the wrong fields.
        dest.writeInt(id);
        dest.writeString(actionUrl);
        dest.writeString(thumb);

    }

    public BannerInfo() {
        super();
    }

    public BannerInfo(Parcel source) {
        super();

        this.id = source.readInt();
        this.actionUrl = source.readString();
        this.thumb = source.readString();

    }

    public static final Parcelable.Creator<BannerInfo> CREATOR = new Parcelable.Creator<BannerInfo>() {

        @Override
        public BannerInfo createFromParcel(Parcel source) {
            return new BannerInfo(source);
        }

        @Override
        public BannerInfo[] newArray(int size) {
            return new BannerInfo[size];
        }
    };

}
