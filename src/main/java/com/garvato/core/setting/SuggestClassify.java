/*
 * Holds one feedback category: a top-level name, a list of SuggestInfo entries, a placeholder and
 * a message tip. It is a Parcelable so Android can pass it between components, and CREATOR
 * rebuilds instances through the Parcel constructor.
 */
package com.garvato.core.setting;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 反馈 分类 对象
 */
public class SuggestClassify implements Parcelable {
    private String superClassify = "";
    private ArrayList<SuggestInfo> mClassify = new ArrayList<SuggestInfo>();

    public String getPlaceholder() {
        return placeholder;
    }

    private String placeholder = "";

    public String getSuperMessageTips() {
        return messageTips;
    }

    private String messageTips = "";

    public String getSuperClassify() {
        return superClassify;
    }

    public ArrayList<SuggestInfo> getmClassify() {
        return mClassify;
    }

    /**
     * The list is kept by reference, not copied, so later changes by the caller show through
     * getmClassify.
     */
    public SuggestClassify(String superClassify,String messageTips, ArrayList<SuggestInfo> classify,String placeholder) {
        this.superClassify = superClassify;
        this.mClassify = classify;
        this.messageTips = messageTips;
        this.placeholder = placeholder;
    }

    /**
     * Reads must follow the order of writeToParcel: superClassify, the list, placeholder, then messageTips.
     */
    public SuggestClassify(Parcel in){
        // A null parcel leaves the defaults: empty strings and an empty list.
        if(in != null){
            superClassify = in.readString();
            // readTypedList fills the list made by the field initializer, which runs before this
            // body.
            in.readTypedList(mClassify, SuggestInfo.CREATOR);
            placeholder = in.readString();
            messageTips = in.readString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(superClassify);
        parcel.writeTypedList(mClassify);
        parcel.writeString(placeholder);
        parcel.writeString(messageTips);
    }

    public static final Parcelable.Creator<SuggestClassify> CREATOR = new Parcelable.Creator<SuggestClassify>()
    {

        @Override
        public SuggestClassify createFromParcel(Parcel parcel)
        {
            return new SuggestClassify(parcel);
        }

        @Override
        public SuggestClassify[] newArray(int size)
        {
            return new SuggestClassify[size];
        }
    };
}
