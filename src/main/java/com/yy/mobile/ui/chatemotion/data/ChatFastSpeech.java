/*
 * Parcelable holder for a quick-phrase list tied to a top sid, sub ssid, user id and type.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: sid, ssid,
 * uid, type, then words. Changing one order without the other misreads every later field.
 */
package com.yy.mobile.ui.chatemotion.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷短语model
 */
public class ChatFastSpeech implements Parcelable {
    public long sid; //顶部sid
    public long ssid; //子Sid
    public long uid;
    public List<String> words = new ArrayList<>();// 短语列表

    public int type;

    @Override
    public boolean equals(Object o) {
        // Identity only, so two objects with equal fields are still unequal. This stays consistent
        // with the inherited hashCode.
        return this == o;
    }

    public ChatFastSpeech() {

    }

    public ChatFastSpeech(Parcel _in) {
        sid = _in.readLong();
        ssid = _in.readLong();
        uid = _in.readLong();
        type = _in.readInt();
        // Fills the list made by the field initializer, so words is not null after unparceling.
        _in.readStringList(words);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatFastSpeech> CREATOR = new Creator<ChatFastSpeech>() {
        public ChatFastSpeech createFromParcel(Parcel _in) {
            return new ChatFastSpeech(_in);
        }

        public ChatFastSpeech[] newArray(int size) {
            return new ChatFastSpeech[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sid);
        dest.writeLong(ssid);
        dest.writeLong(uid);
        dest.writeInt(type);
        dest.writeStringList(words);
    }

    @Override
    public String toString() {
        return "[uid = " + uid
                + ", sid = " + sid
                + ", ssid = " + ssid
                + "]";
    }

}
