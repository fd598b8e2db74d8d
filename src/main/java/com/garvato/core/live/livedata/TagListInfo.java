/*
 * Holds a list of HomeTagInfo under the inherited base fields and turns it into display rows.
 * Parceling writes the base fields through super first and then the list, and the Parcel
 * constructor reads them back in that same order.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvirex.duowan.mobile.utils.FP;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.List;

public class TagListInfo extends BaseHomeListInfo {
	
	public List<HomeTagInfo> data;

	public static final Creator<TagListInfo> CREATOR = new Creator<TagListInfo>()
    {

        public TagListInfo createFromParcel(Parcel source)
        {
            return new TagListInfo(source);
        }

        public TagListInfo[] newArray(int size)
        {
            return new TagListInfo[size];
        }
    };
	
	public TagListInfo()
	{ 
		data = new ArrayList<HomeTagInfo>();
	}
	
	public TagListInfo(Parcel source)
	{ 
		super(source);
		data = new ArrayList<HomeTagInfo>();
		source.readTypedList(data, HomeTagInfo.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		super.writeToParcel(parcel, i);
		parcel.writeTypedList(data);
	}

	@Override
	public List<LineData> Convert() {
		List<LineData> listAll = new ArrayList<LineData>();
        // Empty data gives an empty row list, and only a log line records it.
        if (FP.empty(data)) {
        	MLog.info(this, "[Convert].[data is null].type="+type+",name="+name);
		}
        else
        {
			// One row carries the whole tag list. Its last argument is the type's position in
			// DataParser.typeList plus one, so a type missing from that list gives 0.
			LineData LDsubList = new LineData(id, type, DataParser.typeList.indexOf(type)+1);
			LDsubList.data = data;
			LDsubList.fromType = 1011;
			listAll.add(LDsubList);
			
			// A non-empty block always ends with a type-108 row that has id 0.
			LineData LDSplite = new LineData(0, 108, DataParser.typeList.indexOf(108)+1);
			listAll.add(LDSplite);
        }
        return listAll;
	}

	@Override
	public List<LineData> ConvertData() {
		return null;
	}

}
