/*
 * Holds one channel entry's identifiers and display data and passes it between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order, starting with sort and biz, because a Parcel carries no field names. CREATOR
 * rebuilds entries through that constructor. Equality and hashing use only sid and ssid, so two
 * entries for the same channel pair are equal in sets and lists even when their other fields
 * differ.
 */
package com.garvato.core.channel.slipchannel;

import android.os.Parcel;
import android.os.Parcelable;

public class SlipChannelInfo implements Parcelable {

    public int type; // 频道类型: 1 个人 2 团队 3 频道
    public long sid;
    public long uid;
    public long ssid;
    public String name;
    public String desc;
    public long startTime;
    public long liveTime;
    public String avatar;
    public String thumb; // 缩略图
    public String biz;
    public long   users; // 观看总人数
    public int    tagStyle; //（互联网、游戏、焦点娱乐）的标签风格,1:蓝色玻璃,2:粉色玻璃,3:紫色玻璃;普充样版(用自己的样式)

    public long tpl;   //数据来源
    public long yyNum; // yy号码（so 库用Uint32_t）
    public String pid; // 个人id
    public int verify; //（0 无，1银v，2红v，3紫v，4金v）
    public int sort; //直播间排序

    //视频， 有多清晰选择的那个视频码流，如果没有则按优先级取
    public int   firstSteam;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: adding or reordering a field needs the same change in
        // SlipChannelInfo(Parcel).
        dest.writeInt(this.sort);
        dest.writeString(this.biz);
        dest.writeInt(this.type);
        dest.writeLong(this.uid);
        dest.writeLong(this.sid);
        dest.writeLong(this.ssid);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeLong(this.startTime);
        dest.writeLong(this.liveTime);
        dest.writeString(this.avatar);
        dest.writeString(this.thumb);
        dest.writeLong(this.users);
        dest.writeInt(this.tagStyle);
        dest.writeLong(this.tpl);
        dest.writeLong(this.yyNum);
        dest.writeString(this.pid);
        dest.writeInt(this.verify);
    }


    public SlipChannelInfo() {
    }

    /**
     * Builds an entry with only the identifiers and data source set; the text fields stay null and
     * the counters stay zero.
     */
    public SlipChannelInfo(long uid, long sid, long ssid, long tpl) {
        this.uid = uid;
        this.sid = sid;
        this.ssid = ssid;
        this.tpl = tpl;
    }

    public SlipChannelInfo(Parcel in) {
        // Reads in exactly the order writeToParcel wrote; any mismatch shifts every later value
        // into the wrong field.
        this.sort = in.readInt();
        this.biz = in.readString();
        this.type = in.readInt();
        this.uid = in.readLong();
        this.sid = in.readLong();
        this.ssid = in.readLong();
        this.name = in.readString();
        this.desc = in.readString();
        this.startTime = in.readLong();
        this.liveTime = in.readLong();
        this.avatar = in.readString();
        this.thumb = in.readString();
        this.users = in.readLong();
        this.tagStyle = in.readInt();
        this.tpl = in.readLong();
        this.yyNum = in.readLong();
        this.pid = in.readString();
        this.verify = in.readInt();
    }

    public static final Parcelable.Creator<SlipChannelInfo> CREATOR = new Parcelable.Creator<SlipChannelInfo>() {
        @Override
        public SlipChannelInfo createFromParcel(Parcel source) {
            return new SlipChannelInfo(source);
        }

        @Override
        public SlipChannelInfo[] newArray(int size) {
            return new SlipChannelInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SlipChannelInfo that = (SlipChannelInfo) o;

        return sid == that.sid && ssid == that.ssid;
    }

    @Override
    public int hashCode() {
        // Folds each 64-bit id into an int by XORing its high and low halves (sid 5 gives 5), then
        // combines it with ssid using the 31 multiplier, matching the fields equals compares.
        int result = (int) (sid ^ (sid >>> 32));
        result = 31 * result + (int) (ssid ^ (ssid >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "SlipChannelInfo{" +
                "uid=" + uid +
                ", sid=" + sid +
                ", ssid=" + ssid +
                ", tpl=" + tpl +
                '}';
    }
}
