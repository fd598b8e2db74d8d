/*
 * Abstract Parcelable base for home items: id, uid, sid, ssid, biz, tpl, type, url and pid.
 * writeToParcel writes these in a fixed order, and the Parcel constructor reads them in the same
 * order. Subclasses write and read their own fields after these. equals and hashCode use only id,
 * uid, type, biz and pid, and the getClass check keeps different subclasses from ever being equal.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Deacription 美女通知基类
 */
public abstract class BaseHomeInfo implements Parcelable {

    /**
     * "id":"1","type":"1001","pid":"200","url":"duowan://open?jump_type=101&sid=0&ssid=0&uid=10011",
     * "uid":10011,"biz":"nav","tpl":"101","title":"钻粉"
     */

    public int id;

    public long uid;

    public long sid;

    public long ssid;

    /**
     * Starts as an empty string rather than null; the Parcel constructor replaces it with whatever
     * was written.
     */
    public String biz = "";

    public long tpl;

    public int type;

    public String pid;

    public String url;

    public BaseHomeInfo() {

    }


    /**
     * Reads id, uid, sid, ssid, biz, tpl, type, url and pid in write order; subclasses read their own
     * fields after calling this.
     */
    public BaseHomeInfo(Parcel source) {
        id = source.readInt();
        uid = source.readLong();
        sid = source.readLong();
        ssid = source.readLong();
        biz = source.readString();
        tpl = source.readLong();
        type = source.readInt();
        // url is read before pid, as writeToParcel writes it, even though the fields are declared
        // the other way round.
        url = source.readString();
        pid = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses must call this before writing their own fields, or their readers will take base
     * values as their own.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeLong(uid);
        parcel.writeLong(sid);
        parcel.writeLong(ssid);
        parcel.writeString(biz);
        parcel.writeLong(tpl);
        parcel.writeInt(type);
        parcel.writeString(url);
        parcel.writeString(pid);
    }

    /**
     * sid, ssid, tpl and url are ignored. A subclass that does not override this, such as
     * BannerItemInfo, is equal to another when only these five fields match, whatever its own
     * fields hold.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BaseHomeInfo that = (BaseHomeInfo) o;

        if (id != that.id) return false;
        if (uid != that.uid) return false;
        if (type != that.type) return false;
        if (biz != null ? !biz.equals(that.biz) : that.biz != null)
            return false;
        if (pid != null ? !pid.equals(that.pid) : that.pid != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = id;
        // Folds the 64-bit uid into 32 bits by XORing its high half into its low half, as
        // Long.hashCode does, so ids that differ only in the high bits still hash differently.
        result = 31 * result + (int) (uid ^ (uid >>> 32));
        result = 31 * result + (biz != null ? biz.hashCode() : 0);
        result = 31 * result + (pid != null ? pid.hashCode() : 0);
        result = 31 * result + type;
        return result;
    }
}
