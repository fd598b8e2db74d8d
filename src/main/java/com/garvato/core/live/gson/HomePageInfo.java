/*
 * Models one home-page module: a name and a list of live items, both carried through a Parcel. The
 * nested LiveItemInfo adds a click url, code, id and display position on top of BaseLiveItemInfo.
 * It writes and reads these after the base fields.
 */
package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HomePageInfo extends HomeBaseInfo{

    public String moduleName;

    public List<LiveItemInfo> dataList;

    public HomePageInfo() {
        dataList = new ArrayList<LiveItemInfo>();
    }

    public HomePageInfo(Parcel source) {
        // this() runs first so dataList exists before readTypedList adds the items into it.
        this();

        this.id = source.readInt();
        this.moduleName = source.readString();
        // id and templateId are read here but are not declared in this class.
        this.templateId = source.readInt();
        source.readTypedList(dataList, LiveItemInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order id, moduleName, templateId, dataList must match the reads in the Parcel
        // constructor.
        dest.writeInt(id);
        dest.writeString(moduleName);
        dest.writeInt(templateId);
        dest.writeTypedList(dataList);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;
        // Uses instanceof, so unlike the base item class a subclass instance can compare equal.
        if (!(object instanceof HomePageInfo))
            return false;
        HomePageInfo that = (HomePageInfo) object;
        // Only dataList and moduleName are compared; id and templateId are ignored. List items
        // compare by their inherited sid, ssid and liveId.
        if (this.dataList.equals(that.dataList) && this.moduleName.equals(that.moduleName))
            return true;
        else
            return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal modules get equal hashes.
        int result = this.moduleName.hashCode();
        result = 31 * result + this.dataList.hashCode();
        return result;
    }

    public static final Parcelable.Creator<HomePageInfo> CREATOR = new Parcelable.Creator<HomePageInfo>() {

        @Override
        public HomePageInfo createFromParcel(Parcel source) {
            return new HomePageInfo(source);
        }

        @Override
        public HomePageInfo[] newArray(int size) {
            return new HomePageInfo[size];
        }
    };

    @Override
    public String toString() {
        return "HomePageInfo{" +
                "moduleName='" + moduleName + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    public static class LiveItemInfo extends BaseLiveItemInfo{
        /**
         * 点击跳转页面的url
         */
        public String actionUrl;

        /**
         * 数据唯一标识：大小写区分
         */
        public String code;

        /**
         * Separate from the inherited liveId, which is what equality uses.
         */
        public long id;

        public int displayPosition;

        public LiveItemInfo() {
        }

        LiveItemInfo(Parcel in) {
            // The base fields come first through super, then id, actionUrl, code and
            // displayPosition, matching writeToParcel below.
            super(in);

            id = in.readLong();
            actionUrl = in.readString();
            code = in.readString();
            displayPosition = in.readInt();
        }


        public boolean isVideo() {
            // Only liveType 1 counts as video; 2 and 3, called audio in the base class, return
            // false.
            return liveType == 1;
        }

        public static final Creator<LiveItemInfo> CREATOR = new Creator<LiveItemInfo>() {
            @Override
            public LiveItemInfo createFromParcel(Parcel source) {
                return new LiveItemInfo(source);
            }

            @Override
            public LiveItemInfo[] newArray(int size) {
                return new LiveItemInfo[size];
            }
        };

        @Override
        public String toString() {
            // Shows only liveName and code, not the ids that decide equality.
            return "[liveName = " + liveName + " ]code:" + code;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The super call must come first because the Parcel constructor reads the base fields
            // before this class's own fields.
            super.writeToParcel(dest, flags);
            dest.writeLong(id);
            dest.writeString(actionUrl);
            dest.writeString(code);
            dest.writeInt(displayPosition);

        }


    }

}
