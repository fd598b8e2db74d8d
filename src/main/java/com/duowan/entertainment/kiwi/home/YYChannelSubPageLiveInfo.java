/*
 * Parcelable holders for one page of a channel's live list: the page number, a last-page flag and
 * the PageLiveInfo entries. Each class writes its fields in the same order its Parcel constructor
 * reads them, and the outer class reads the entries with PageLiveInfo.CREATOR. PageLiveInfo
 * identifies a stream by its sid and ssid pair alone.
 */
package com.duowan.entertainment.kiwi.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class YYChannelSubPageLiveInfo implements Parcelable {

    public int isLastPage;

    public ArrayList<PageLiveInfo> liveList = new ArrayList<PageLiveInfo>();

    public int page;

    public YYChannelSubPageLiveInfo() {
        this.liveList = new ArrayList<PageLiveInfo>();
    }

    public YYChannelSubPageLiveInfo(Parcel in) {
        this();
        // Reads isLastPage, page, then the list, matching writeToParcel; swapping the two ints on
        // one side only would silently exchange their values.
        isLastPage = in.readInt();
        page = in.readInt();
        in.readTypedList(liveList, PageLiveInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isLastPage);
        dest.writeInt(page);
        dest.writeTypedList(liveList);
    }

    public static final Parcelable.Creator<YYChannelSubPageLiveInfo> CREATOR = new YYChannelSubPageLiveInfoCreator();

    @Override
    public String toString() {
        return "[ isLastPage = " + isLastPage + ", liveList = " + liveList + ", page = " + page
                + "]";
    }

    /**
     * One live stream entry; category sits between users and liveType in both the write and the
     * read order, and both sides must move together when a field is added.
     */
    public static class PageLiveInfo implements Parcelable {
        public long sid;
        public long ssid;

        public String thumb;
        public long liveId;
        public String liveName;

        public long liveTime;
        public long startTime;
        public int users;
        public int liveType;
        public int specificRecommend;
        public int category;

        public PageLiveInfo() {
        }

        public PageLiveInfo(Parcel in) {
            sid = in.readLong();
            ssid = in.readLong();
            thumb = in.readString();
            liveId = in.readLong();
            liveName = in.readString();
            liveTime = in.readLong();
            startTime = in.readLong();
            users = in.readInt();
            category = in.readInt();
            liveType = in.readInt();
            specificRecommend = in.readInt();
        }

        public static final Parcelable.Creator<PageLiveInfo> CREATOR = new PageLiveInfoCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(sid);
            dest.writeLong(ssid);
            dest.writeString(thumb);
            dest.writeLong(liveId);
            dest.writeString(liveName);
            dest.writeLong(liveTime);
            dest.writeLong(startTime);
            dest.writeInt(users);
            dest.writeInt(category);
            dest.writeInt(liveType);
            dest.writeInt(specificRecommend);
        }

        @Override
        public String toString() {
            return "[sid = " + sid + ", ssid = " + ssid + ", liveName = " + liveName + "]";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            PageLiveInfo that = (PageLiveInfo) o;

            if (sid != that.sid) {
                return false;
            }
            if (ssid != that.ssid)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Each long is folded to an int by XOR of its two halves, then combined with 31: sid 1
            // and ssid 2 give 31 * 1 + 2 = 33, matching equals on the same two fields.
            int result = (int) (sid ^ (sid >>> 32));
            result = 31 * result + (int) (ssid ^ (ssid >>> 32));
            return result;
        }
    }
}
