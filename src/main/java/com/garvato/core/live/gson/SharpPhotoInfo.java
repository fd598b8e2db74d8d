/*
 * Android Parcelable holder for a single photo: its ids, image links, counts, like state and the
 * ids used for likes and comments. writeToParcel writes every field in a fixed order, and the
 * Parcel constructor reads them back in that same order. CREATOR routes unparceling through that
 * constructor. Adding or moving a field means changing both methods at the same position.
 */
package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SharpPhotoInfo   尖刀写真  推荐tab写真
 */
public class SharpPhotoInfo implements Parcelable {

    public int imgId; //写真唯一id
    public String thumbnail; //缩略图
    public String imgUrl; //图片链接
    public String imgName; //图片名字
    public boolean hasLoved; //是否点过赞
    public String loveAction;
    public int loveCount; //点赞数
    public int shareCount; //分享数
    public int clickCount; //点击数
    public int downloadCount; //下载数
    public int commentCount; //评论数
    public String createTime; //图片发布时间
    public String girlName; //图片主人（主播昵称）
    public String shareContent; //分享内容
    public String mid; //写真所属的组id（多张横滑）
    public String id; //点赞与评论的id


    public String anchorid; //点赞所属的主播id
    public int typeid; //点赞 typeid
    public String callback;//点赞 callback
    public int love;//点赞数
    public int comment;//评论数

    public SharpPhotoInfo() {

    }

    /**
     * Reads fields in the order writeToParcel wrote them, since a Parcel has no field names; one
     * swapped read shifts every later value.
     */
    public SharpPhotoInfo(Parcel source) {
        imgId = source.readInt();
        thumbnail = source.readString();
        imgUrl = source.readString();
        imgName = source.readString();
        // The flag travels as an int, so any positive value reads back as true.
        hasLoved = source.readInt() > 0;
        loveAction = source.readString();
        loveCount = source.readInt();
        shareCount = source.readInt();
        clickCount = source.readInt();
        downloadCount = source.readInt();
        commentCount = source.readInt();
        createTime = source.readString();
        girlName = source.readString();
        shareContent = source.readString();
        mid = source.readString();
        id = source.readString();

        // This second block mirrors the last five writes and must stay after id.
        anchorid = source.readString();
        typeid = source.readInt();
        callback = source.readString();
        love = source.readInt();
        comment = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes count for count against the reads in the Parcel constructor; the blank lines split
     * groups but change nothing on the wire.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imgId);
        dest.writeString(thumbnail);
        dest.writeString(imgUrl);
        dest.writeString(imgName);
        // Parcel here has no boolean write, so true is written as 1 and false as 0.
        dest.writeInt(hasLoved ? 1 : 0);
        dest.writeString(loveAction);
        dest.writeInt(loveCount);
        dest.writeInt(shareCount);
        dest.writeInt(clickCount);
        dest.writeInt(downloadCount);
        dest.writeInt(commentCount);

        dest.writeString(createTime);
        dest.writeString(girlName);
        dest.writeString(shareContent);
        dest.writeString(mid);
        dest.writeString(id);

        dest.writeString(anchorid);
        dest.writeInt(typeid);
        dest.writeString(callback);
        dest.writeInt(love);
        dest.writeInt(comment);
    }

    /**
     * Android uses this to rebuild instances and arrays when an object of this type is read back
     * from a Parcel.
     */
    public static final Parcelable.Creator<SharpPhotoInfo> CREATOR
            = new Parcelable.Creator<SharpPhotoInfo>() {
        @Override
        public SharpPhotoInfo createFromParcel(Parcel source) {
            return new SharpPhotoInfo(source);
        }

        @Override
        public SharpPhotoInfo[] newArray(int size) {
            return new SharpPhotoInfo[size];
        }
    };

    @Override
    public String toString() {
        // Log text only; thumbnail, counts other than loveCount, names and times are left out.
        return "[ imgId = " + imgId + ", imgUrl = " + imgUrl + ", hasLoved = " + hasLoved
                + ", loveAction = " + loveAction + ", loveCount = " + loveCount
                + ", mid = " + mid + ", id = " + id
                + ", anchorId = " + anchorid + ", typeId = " + typeid + ", callback = " + callback + " ]";
    }
}
