/*
 * Abstract base for live-room list items that carries the shared fields through a Parcel. Its
 * Parcel constructor reads sixteen fields in exactly the order writeToParcel writes them.
 * Subclasses call super first and then add their own fields after these. Two items are equal when
 * sid, ssid and liveId match; every other field is ignored.
 */
package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseLiveItemInfo implements Parcelable {

    /**
     * 当前频道的话题
     */
    public int topic;

    public long sid;

    public long ssid;

    /**
     * 主播的封面
     */
    public String thumb;

    /**
     * 直播id
     */
    public long liveId;

    /**
     * 直播名字
     */
    public String liveName;

    /**
     * 直播时间
     */
    public long liveTime;

    /**
     * 直播开始时间，unix timestamp
     */
    public long start;

    /**
     * 人气
     */
    public int users;

    /**
     * 直播类型，1--视频直播，2，3--音频直播
     */
    public int liveType;

    /**
     * 模块id
     */
    public int moduleId;

    /**
     * 在模块中的位置
     */
    public int position;
    /**
     * 直播描述
     */
    public String liveDesc;

    /**
     * 舞台名字
     */
    public String stageName;

    /**
     * 分类id
     */
    public int tagId;

    public String tagContent;

    /**
     * Both constructors are package-private, so only classes in this package can extend this base.
     */
    BaseLiveItemInfo(){
    }

    /**
     * The read order must mirror writeToParcel field for field; a subclass's own fields follow
     * right after tagContent in the stream.
     */
    BaseLiveItemInfo(Parcel in){
        topic = in.readInt();
        sid = in.readLong();
        ssid = in.readLong();
        thumb = in.readString();
        liveId = in.readLong();
        liveName = in.readString();
        liveTime = in.readLong();
        start = in.readLong();
        users = in.readInt();
        liveType = in.readInt();
        moduleId = in.readInt();
        position = in.readInt();
        liveDesc = in.readString();
        stageName = in.readString();
        tagId = in.readInt();
        tagContent = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(topic);
        dest.writeLong(sid);
        dest.writeLong(ssid);
        dest.writeString(thumb);
        dest.writeLong(liveId);
        dest.writeString(liveName);
        dest.writeLong(liveTime);
        dest.writeLong(start);
        dest.writeInt(users);
        dest.writeInt(liveType);
        dest.writeInt(moduleId);
        dest.writeInt(position);
        dest.writeString(liveDesc);
        dest.writeString(stageName);
        dest.writeInt(tagId);
        dest.writeString(tagContent);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // getClass is compared, not instanceof, so items of two different subclasses are never
        // equal even when their ids match.
        if (o == null || getClass() != o.getClass())
            return false;

        BaseLiveItemInfo that = (BaseLiveItemInfo) o;

        return sid == that.sid && ssid == that.ssid && liveId == that.liveId;

    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by xor-ing its high and low halves, then combined with 31;
        // for example, sid 1 with ssid and liveId 0 gives 31 * 31 = 961.
        int result = (int) (sid ^ (sid >>> 32));
        result = 31 * result + (int) (ssid ^ (ssid >>> 32));
        result = 31 * result + (int) (liveId ^ (liveId >>> 32));
        return result;
    }
}
