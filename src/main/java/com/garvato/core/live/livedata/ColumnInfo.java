/*
 * Section entry for one column, with a recommend flag, a source type, a module id, a position and
 * a report string. Only the base list fields and report go through a Parcel, so fromType, modId,
 * pos and recommend come back as defaults after reading. Convert and ConvertData return null. Rows
 * are built by the static convertToLineData instead, which yields a column row followed by a
 * spacer row.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * @Deacription 栏目列表
 */
public class ColumnInfo extends BaseHomeListInfo {
    //Columns的数据格式,一个Colume,里面包含了很多的栏目，但是这一种类型的栏目支持用户自定义显示
    //       "Columns":[{"type":1001, "id":1001, "Title":"主播分组"},
    public int recommend = 0;        //是否走推荐

    public int fromType;            //1001表示走主页界面的首页头部配置   1002表示走主页进入到的子界面的配置

    public int modId = 0;           //对应的类型id

    public int pos = 0;             //对应的位置

    public String report;         //举报

    /**
     * Does not set name, icon, head or report, so those keep their defaults.
     */
    public ColumnInfo(int id, String thumb, String url, int type, int from, int modId, int pos, int recommend) {
        this.id = id;
        this.thumb = thumb;
        this.url = url;
        this.type = type;
        this.fromType = from;
        this.modId = modId;
        this.pos = pos;
        this.recommend = recommend;
    }

    /**
     * super first, then report, to match writeToParcel.
     */
    public ColumnInfo(Parcel source) {
        super(source);
        report = source.readString();
    }

    @Override
    public List<LineData> Convert() {
        return null;
    }

    @Override
    public List<LineData> ConvertData() {
        return null;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(report);
    }

    /**
     * Marks the passed column with fromType 1004 before storing it in the row, so the caller's own
     * object is changed too. The row position is the index of the type in typeList plus one, and a
     * type not found gives 0. A spacer row of type 108 always follows, so the result always has
     * two rows.
     */
    public static List<LineData> convertToLineData(ColumnInfo columnDto) {
        List<LineData> datas = new ArrayList<LineData>();

        LineData item = new LineData(columnDto.id,columnDto.type, DataParser.typeList.indexOf(columnDto.type)+1);
        columnDto.fromType = 1004;
        item.data = columnDto;
        datas.add(item);
        // 108: 空白间隔行
        datas.add(new LineData(0,108, DataParser.typeList.indexOf(108)+1));
        return datas;
    }

    public static final Parcelable.Creator<ColumnInfo> CREATOR
            = new Parcelable.Creator<ColumnInfo>() {
        @Override
        public ColumnInfo createFromParcel(Parcel in) {
            return new ColumnInfo(in);
        }

        @Override
        public ColumnInfo[] newArray(int size) {
            return new ColumnInfo[size];
        }
    };
}
