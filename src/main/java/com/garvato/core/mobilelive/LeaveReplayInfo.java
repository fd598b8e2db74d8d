/*
 * Carries a list of replay page records across Android parcels, where each record holds an anchor
 * uid, ballot, guest and viewer counts, start and end times, video and image URLs, a flag and a
 * live id. The outer object writes its list with writeTypedList and rebuilds it through the nested
 * class's CREATOR. Because of this, the nested writeToParcel and Parcel constructor must keep the
 * same field order. Two page records are equal when their live_id values match, while their hash
 * is built from anchorUid alone.
 */
package com.garvato.core.mobilelive;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LeaveReplayInfo implements Parcelable {
    public static final Creator<LeaveReplayInfo> CREATOR = new Creator<LeaveReplayInfo>() {
        public LeaveReplayInfo createFromParcel(Parcel source) {
            return new LeaveReplayInfo(source);
        }

        public LeaveReplayInfo[] newArray(int size) {
            return new LeaveReplayInfo[size];
        }
    };

    public List<LeaveReplayPageInfo> replayList = new ArrayList<LeaveReplayPageInfo>();

    public LeaveReplayInfo() {
        replayList = new ArrayList<LeaveReplayPageInfo>();
    }

    /**
     * Calling this() first gives readTypedList a fresh, non-null, empty list to fill.
     */
    public LeaveReplayInfo(Parcel source) {
        this();
        source.readTypedList(replayList, LeaveReplayPageInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This must stay paired with readTypedList in the Parcel constructor, which reads the
        // element count and then each element through LeaveReplayPageInfo.CREATOR.
        dest.writeTypedList(replayList);
    }

    @Override
    public String toString() {
        return "[ " + "replayList = " + replayList + "]";
    }

    public static class LeaveReplayPageInfo implements Parcelable {
        public int ballotCount;
        // 连麦人数
        public int guestCount;
        public long anchorUid;
        public String title;
        public long startTime, endTime;
        public String video_url;
        public int record_viewer;
        // 录像头像
        public String image_url;
        public int flag;
        // 录像所属单场直播ID
        public String live_id;
        public String location;

        public static final Creator<LeaveReplayPageInfo> CREATOR = new Creator<LeaveReplayPageInfo>() {
            public LeaveReplayPageInfo createFromParcel(Parcel source) {
                return new LeaveReplayPageInfo(source);
            }

            public LeaveReplayPageInfo[] newArray(int size) {
                return new LeaveReplayPageInfo[size];
            }
        };

        public LeaveReplayPageInfo() {
        }

        /**
         * The reads follow the exact order used by writeToParcel: one long, three ints, two
         * strings, two longs, two strings, one int and one string. Moving a field on only one side
         * shifts every field after it.
         */
        public LeaveReplayPageInfo(Parcel source) {
            anchorUid = source.readLong();
            ballotCount = source.readInt();
            guestCount = source.readInt();
            record_viewer = source.readInt();

            location = source.readString();
            title = source.readString();
            startTime = source.readLong();
            endTime = source.readLong();
            video_url = source.readString();
            image_url = source.readString();
            flag = source.readInt();
            live_id = source.readString();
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

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LeaveReplayPageInfo that = (LeaveReplayPageInfo) o;

            // Only live_id decides equality, so two records with the same live id but different
            // titles or times count as equal.
            return live_id.equals(that.live_id);

        }

        @Override
        public int hashCode() {
            // The 64-bit uid is folded into an int by XORing its high and low halves. For example,
            // anchorUid 1 gives 1, and the next line then gives 31 * 1 + 1 = 32.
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
