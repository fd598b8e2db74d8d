/*
 * Holds one home-page module: its name and the live items parsed from a JSON array, plus the
 * module id and type inherited from HomeBaseInfo. parseDataList turns each array entry into a
 * LiveItemInfo, whose parseJson fills the base fields first and then its own. Both classes are
 * Parcelable, and each writeToParcel must write fields in exactly the order its Parcel constructor
 * reads them.
 */
package com.duowan.entertainment.kiwi.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageInfo extends HomeBaseInfo {

    public String moduleName;

    public List<LiveItemInfo> dataList = new ArrayList<LiveItemInfo>();

    public HomePageInfo() {

    }

    /**
     * Appends to dataList without clearing it, so calling it twice with the same array yields each
     * item twice; an empty array leaves the list unchanged.
     */
    public final void parseDataList(JSONArray liveList) {
     
        for (int index = 0; index < liveList.length(); index++) {
            JSONObject liveItemInfo = liveList.optJSONObject(index);
            LiveItemInfo liveItemInfoObj = new LiveItemInfo();
            liveItemInfoObj.parseJson(liveItemInfo);
            dataList.add(liveItemInfoObj);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here (id, name, type, items) is the read order in HomePageInfo(Parcel); changing
     * one side without the other shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(moduleId);
        dest.writeString(moduleName);
        dest.writeInt(moduleType);
        dest.writeTypedList(dataList);
    }

    public HomePageInfo(Parcel in) {
        this();
        moduleId = in.readInt();
        moduleName = in.readString();
        moduleType = in.readInt();
        in.readTypedList(dataList, LiveItemInfo.CREATOR);
    }

    public static final Parcelable.Creator<HomePageInfo> CREATOR = new HomePageInfoCreator();

    /**
     * moduleId and moduleType are not compared, so two modules with the same name and items are
     * equal even if their ids differ; hashCode uses the same two fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof HomePageInfo))
            return false;
        HomePageInfo other = (HomePageInfo) o;
        if (!dataList.equals(other.dataList))
            return false;
        if (!moduleName.equals(other.moduleName))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = moduleName.hashCode();
        result = 31 * result + dataList.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "HomePageInfo{" + "moduleName='" + moduleName + '\''
                + ", dataList=" + dataList + '}';
    }

    public static class LiveItemInfo extends BaseLiveItemInfo {
        public long liveId;
        public String actionUrl;

        public LiveItemInfo() {
        }

        @Override
        public String toString() {
            return "[liveName = " + liveName + " ]";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeLong(liveId);
            dest.writeString(actionUrl);
        }

        LiveItemInfo(Parcel in) {
            super(in);
            liveId = in.readLong();
            actionUrl = in.readString();
        }

        public static final Parcelable.Creator<LiveItemInfo> CREATOR = new LiveItemInfoCreator();

        @Override
        public final void parseJson(JSONObject jsonObject) {
            try {
                super.parseJson(jsonObject);
                liveId = jsonObject.isNull("id") ? 0L : jsonObject.getInt("id");
                actionUrl = jsonObject.isNull("actionUrl") ? "" : jsonObject.getString("actionUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
