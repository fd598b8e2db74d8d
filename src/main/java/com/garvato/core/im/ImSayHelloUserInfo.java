/*
 * One row per user uid in the say-hello table, also passable between Android components as a
 * Parcel that carries just that uid.
 */
package com.garvato.core.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "im_say_hello_user_list")
public class ImSayHelloUserInfo implements Serializable, Parcelable {
    public static final String SAY_HELLO_USER_UID = "say_hello_user_uid";
    /**
     * Marked as the ORMLite id, so the uid is the primary key and saving the same uid twice
     * targets one row.
     */
    @DatabaseField(columnName = SAY_HELLO_USER_UID, id = true)
    public long sayHelloUid;


    @Override
    public String toString() {
        return "ImSayHelloUserInfo{" +
                "sayHelloUid=" + sayHelloUid +
                '}';
    }

    public ImSayHelloUserInfo() {
    }

    /**
     * Reads the single long written by writeToParcel, so both sides must keep the same one-field
     * layout.
     */
    private ImSayHelloUserInfo(Parcel parcel) {
        sayHelloUid = parcel.readLong();
    }

    public static final Creator<ImSayHelloUserInfo> CREATOR = new Creator<ImSayHelloUserInfo>() {
        @Override
        public ImSayHelloUserInfo createFromParcel(Parcel parcel) {
            return new ImSayHelloUserInfo(parcel);
        }

        @Override
        public ImSayHelloUserInfo[] newArray(int i) {
            return new ImSayHelloUserInfo[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(sayHelloUid);
    }
}
