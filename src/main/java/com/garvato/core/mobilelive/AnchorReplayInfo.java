/*
 * Parcelable page of replay videos for an anchor. It holds the page number, a last-page flag and a
 * list of per-video entries that are themselves Parcelable. Both classes write their fields to a
 * Parcel in a fixed order and rebuild them through their CREATOR in that same order. Any field
 * added or reordered must change the writer and the reader together.
 */
package com.garvato.core.mobilelive;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AnchorReplayInfo implements Parcelable {

    public int isLastPage; // 是否是最后一页： 1表示是最后一页，其他表示有下一页
    public int page; // 当前页数，1 为第一页
    public List<AnchorReplayPageInfo> replayList = new ArrayList<>(); // 回放视频列表

    public AnchorReplayInfo() {
        replayList = new ArrayList<>();
    }

    public AnchorReplayInfo(Parcel in) {
        // Calls the no-arg constructor first so replayList exists before readTypedList appends the
        // parcelled entries into it.
        this();
        isLastPage = in.readInt();
        page = in.readInt();
        // Entries are read back in the order writeTypedList wrote them, each built by
        // AnchorReplayPageInfo.CREATOR.
        in.readTypedList(replayList, AnchorReplayPageInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isLastPage);
        dest.writeInt(page);
        dest.writeTypedList(replayList);
    }

    public static final Creator<AnchorReplayInfo> CREATOR = new Creator<AnchorReplayInfo>() {

        @Override
        public AnchorReplayInfo createFromParcel(Parcel source) {
            return new AnchorReplayInfo(source);
        }

        @Override
        public AnchorReplayInfo[] newArray(int size) {
            return new AnchorReplayInfo[size];
        }
    };

    @Override
    public String toString() {
        return "[ isLastPage = " + isLastPage + ", replayList = " + replayList + ", page = " + page + "]";
    }

    public boolean isFirstPage() {
        // Only page 1 counts as first; 0 or negative pages return false.
        return page == 1 ? true : false;
    }

    public boolean isLastPage() {
        return isLastPage == 1 ? true : false;
    }

    /**
     * One replay video with its counters, times, links and live id. It is parcelled field by field
     * in declaration order.
     */
    public static class AnchorReplayPageInfo implements Parcelable {

        public long anchorUid; // 主播uid
        public int ballotCount; // 主播获得票数
        public int guestCount; // 嘉宾数
        public int record_viewer; // 观众人数
        public String location; // 地理位置
        public String title; // 直播主题
        public long startTime; // 直播开始时间
        public long endTime; // 直播结束时间
        public String video_url; // 回放视频链接
        public String image_url; // 回放视频的封面图片
        public int flag;
        public String live_id; // 直播 id，equals 依据此字段比较

        public AnchorReplayPageInfo() {

        }

        /**
         * Reads in exactly the order writeToParcel writes: long, three ints, two strings, two
         * longs, two strings, an int, then a string.
         */
        public AnchorReplayPageInfo(Parcel in) {
            anchorUid = in.readLong();
            ballotCount = in.readInt();
            guestCount = in.readInt();
            record_viewer = in.readInt();
            location = in.readString();
            title = in.readString();
            startTime = in.readLong();
            endTime = in.readLong();
            video_url = in.readString();
            image_url = in.readString();
            flag = in.readInt();
            live_id = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(anchorUid);
            dest.writeInt(ballotCount);
            dest.writeInt(guestCount);
            dest.writeInt(record_viewer);
            dest.writeString(location);
            dest.writeString(title);
            dest.writeLong(startTime);
            dest.writeLong(endTime);
            dest.writeString(video_url);
            dest.writeString(image_url);
            dest.writeInt(flag);
            dest.writeString(live_id);
        }

        public static final Creator<AnchorReplayPageInfo> CREATOR = new Creator<AnchorReplayPageInfo>() {

            @Override
            public AnchorReplayPageInfo createFromParcel(Parcel source) {
                return new AnchorReplayPageInfo(source);
            }

            @Override
            public AnchorReplayPageInfo[] newArray(int size) {
                return new AnchorReplayPageInfo[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            // Two entries are equal when their live_id strings are equal, whatever the other
            // fields hold.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AnchorReplayPageInfo that = (AnchorReplayPageInfo) o;

            if (!live_id.equals(that.live_id)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit anchorUid into an int by XOR of its high and low halves, then mixes
            // that value in once more with the usual factor of 31.
            int result = (int) (anchorUid ^ (anchorUid >>> 32));
            result = 31 * result + (int) (anchorUid ^ (anchorUid >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "MobileLiveInfo{" +
                    "ballotCount=" + ballotCount +
                    ", guestCount=" + guestCount +
                    ", anchorUid=" + anchorUid +
                    ", title=" + title +
                    ", video_url=" + video_url +
                    ", guestCount=" + guestCount +
                    ", image_url='" + image_url + '\'' +
                    ", live_id=" + live_id +
                    ", location='" + location + '\'' +
                    ", record_viewer='" + record_viewer + '\'' +
                    '}';
        }
    }
}
