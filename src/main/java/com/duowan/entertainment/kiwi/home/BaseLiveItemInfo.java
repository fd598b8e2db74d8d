/*
 * Holds the fields every home-page live shares and moves them through a Parcel and from JSON. The
 * Parcel constructor must read the fields in exactly the order writeToParcel writes them (sid,
 * ssid, liveName, thumb, users). A subclass's own fields follow after these.
 */
package com.duowan.entertainment.kiwi.home;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A live shown on the home page: its channel (sid, ssid), name, thumb and audience. Subclasses
 * write their own fields after these.
 */
public abstract class BaseLiveItemInfo implements Parcelable {
    public long sid;
    public long ssid;
    public String liveName;
    public String thumb;
    public int users;

    public BaseLiveItemInfo() {
    }

    protected BaseLiveItemInfo(Parcel in) {
        sid = in.readLong();
        ssid = in.readLong();
        liveName = in.readString();
        thumb = in.readString();
        users = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sid);
        dest.writeLong(ssid);
        dest.writeString(liveName);
        dest.writeString(thumb);
        dest.writeInt(users);
    }

    /**
     * A missing key gives 0 or an empty string through the opt getters instead of throwing.
     */
    public void parseJson(JSONObject jsonObject) throws JSONException {
        sid = jsonObject.optLong("sid");
        ssid = jsonObject.optLong("ssid");
        liveName = jsonObject.optString("liveName");
        thumb = jsonObject.optString("thumb");
        users = jsonObject.optInt("users");
    }
}
