/*
 * Item of the @-mention follower list, holding the user's uid and nickname plus list-only state:
 * check mark, title, avatar index and row type. Only uid and nickname are written to a Parcel, and
 * equality compares uid alone.
 */
package com.yy.mobile.ui.shenqu.videoplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 *短拍@列表的数据结构
 */

public class FollowerAtBean implements Parcelable {
    /** 用户uid */
    public long uid;
    /** 用户昵称 */
    public String nickName;
    /** 列表头像 */
    String logoUrl;
    /**
     * 是否选中
     */
    boolean isCheck;
    String title;
    /**
     * 头像索引
     */
    int logoIndex;
    /**
     * Row kinds: person or title, with `TYPE_COUNT` giving the number of kinds.
     */
    static final int TYPE_PERSON = 0;
    static final int TYPE_TITLE = 1;
    static final int TYPE_COUNT = 2;
    int type;
    public FollowerAtBean() {
    }

    /**
     * Reads fields in the same order `writeToParcel` writes them; the list-only fields keep their
     * defaults.
     */
    public FollowerAtBean(Parcel in) {
        this.uid = in.readLong();
        this.nickName = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.nickName);
    }

    public static final Parcelable.Creator<FollowerAtBean> CREATOR = new Parcelable.Creator<FollowerAtBean>() {
        @Override
        public FollowerAtBean createFromParcel(Parcel source) {
            return new FollowerAtBean(source);
        }

        @Override
        public FollowerAtBean[] newArray(int size) {
              return new FollowerAtBean[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Two items with the same uid are equal whatever their other fields hold.
        if(obj instanceof FollowerAtBean){
            FollowerAtBean temp = (FollowerAtBean)obj;
            if(temp.uid == this.uid){
                return true;
            }

        }



        return false;
    }
}
