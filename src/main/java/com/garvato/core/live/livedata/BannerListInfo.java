/*
 * Holds the home banner list and turns it into display rows. Parceling writes the BaseHomeListInfo
 * fields first and then the BannerItemInfo list. Convert makes one row that carries the whole
 * list, followed by a spacer row of type 108. Each row gets its position from the index of its
 * type in DataParser.typeList, plus one.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvirex.duowan.mobile.utils.FP;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Deacription 首页banner列表
 */
public class BannerListInfo extends BaseHomeListInfo {

    /***
     "name":"首页banner",
     "type":"3001",
     "id":"1",
     "data":
     [//轮播内容
     {"biz":"nav","tpl":"101","id":"1","type":"1001",
     "pid":"200","url":"duowan://open?jump_type=101&sid=0&ssid=0&uid=10011",
     "title":"钻粉"}
     ],
     "url":""
     */

    public List<BannerItemInfo> data = new ArrayList<BannerItemInfo>(); // 轮播内容



    public BannerListInfo(Parcel source) {
        super(source);
        // readList rebuilds each element with the given class loader, which must be able to see
        // BannerItemInfo.
        source.readList(data, BannerItemInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // writeList writes each element together with its type, so the elements must be Parcelable
        // for readList to rebuild them.
        parcel.writeList(data);
    }

    public static final Parcelable.Creator<BannerListInfo> CREATOR
            = new Parcelable.Creator<BannerListInfo>() {
        @Override
        public BannerListInfo createFromParcel(Parcel in) {
            return new BannerListInfo(in);
        }

        @Override
        public BannerListInfo[] newArray(int size) {
            return new BannerListInfo[size];
        }
    };

    /**
     * Empty or null data returns an empty list and logs the type and name. Otherwise one row holds
     * the whole banner list, and a spacer row follows. If type is at index 2 of typeList, the row
     * position is 3. A type not found gives -1 + 1 = 0.
     */
    @Override
    public List<LineData> Convert() {
        List<LineData> datas = new ArrayList<LineData>();
        if (FP.empty(data)) {
            MLog.info(this, "[Convert].[data is null].type=" + type + ",name=" + name);
            return datas;
        }
        LineData lineData1 = new LineData(id, type, DataParser.typeList.indexOf(type)+1);
        lineData1.data = data;
        datas.add(lineData1);
        // 108: 空白间隔行
        LineData lineData2 = new LineData(0, 108, DataParser.typeList.indexOf(108)+1);
        datas.add(lineData2);
        return datas;
    }

    @Override
    public List<LineData> ConvertData() {
        // Always returns null here; callers get rows only from Convert.
        return null;
    }
}
