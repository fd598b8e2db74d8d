/*
 * Holds one section of HomeItemInfo entries plus display settings under the inherited base fields,
 * and expands it into LineData rows in three ways. Convert emits an optional title row, one row
 * carrying the whole list, and a type-108 separator. ConvertData emits one row per item.
 * ConvertSideSlipData copies section settings onto each item and then emits a single list row.
 * Parceling writes the base fields through super first and then this class's fields, and the
 * Parcel constructor reads them back in that order.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvirex.duowan.mobile.utils.FP;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.List;

public class TypeOneListInfo extends BaseHomeListInfo {
	
	public String content;
	public List<HomeItemInfo> data = new ArrayList<>();
	public int top;
	public int view;
	public String topimg;
	public int recommend;
	public int tagswitch;
	public int showTag;

	public static final Creator<TypeOneListInfo> CREATOR = new Creator<TypeOneListInfo>()
    {

        public TypeOneListInfo createFromParcel(Parcel source)
        {
            return new TypeOneListInfo(source);
        }

        public TypeOneListInfo[] newArray(int size)
        {
            return new TypeOneListInfo[size];
        }
    };
	
	/**
	 * There is no no-arg constructor. data is already an empty list from its initializer, so
	 * readTypedList can fill it directly.
	 */
	public TypeOneListInfo(Parcel source)
	{ 
		super(source);
		content = source.readString();
		top = source.readInt();
		view = source.readInt();
		topimg = source.readString();
		recommend = source.readInt();
		tagswitch = source.readInt();
		showTag = source.readInt();
		source.readTypedList(data, HomeItemInfo.CREATOR);
	}
	
	@Override
	public List<LineData> Convert() {
		List<LineData> listAll = new ArrayList<>();
		
        if (FP.empty(data)) {
        	MLog.info(this, "[Convert].[data is null].type="+type+",name="+name);
		}
        else
        {
        	// This rewrites the type field itself: 1002 with view 2 becomes 10022, so a later call
        	// on the same object no longer sees 1002 and skips this mapping. A view other than 1
        	// or 2 returns an empty list.
        	if (type == 1002) {
            	if (view == 1) {
            		type = 10021;
				}else if (view == 2) {
					type = 10022;
				}else {
					MLog.info(this, "[Convert].[preview type is wrong].type="+type+",name="+name);
					return listAll;
				}
			}
        	// Example: type 1002, view 2 and head 1 give a type-101 title row, a 10022 item row
        	// and a separator, three rows in all. With view 1 the title row is left out.
        	if (head == 1 && type != 10021) {
        		// Type 1115 gets a type-106 title row built with tagswitch, in place of the usual
        		// 101 row.
        		if (type == 1115) {
        			CommonTitleInfo LChostLabelTitle = new CommonTitleInfo(id, type, name, icon, url, tagswitch);
            		LineData LDHostLabelDataData = new LineData(id, 106, DataParser.typeList.indexOf(106)+1);
            		LDHostLabelDataData.data = LChostLabelTitle;
            		listAll.add(LDHostLabelDataData);
            		
				}else {
					CommonTitleInfo LCtitle = new  CommonTitleInfo(id, type, name, icon, head, url, topimg, false);
            		LineData LDtitle = new  LineData(id, 101, DataParser.typeList.indexOf(101)+1);
            		LDtitle.data = LCtitle;
            		listAll.add(LDtitle);
				}
			}
        	

			LineData LDitem = new LineData(id, type, DataParser.typeList.indexOf(type)+1);
			LDitem.data = data;
			listAll.add(LDitem);
			
			LineData LDSplite = new LineData(0, 108, DataParser.typeList.indexOf(108)+1);
			listAll.add(LDSplite);
        }
        
        return listAll;
	}
	
	public List<LineData> ConvertData() {
		List<LineData> listAll = new ArrayList<>();
		
        if (FP.empty(data)) {
        	MLog.info(this, "[Convert].[data is null].type="+type+",name="+name);
		}
        else
        {
        	if (head == 1) {
        		CommonTitleInfo LCtitle = new  CommonTitleInfo(id, type, name, icon, head, url, topimg, true);
            	LineData LDtitle = new  LineData(id, 101, DataParser.typeList.indexOf(101)+1);
            	LDtitle.data = LCtitle;
            	listAll.add(LDtitle);
			}
        	
        	if (!FP.empty(data)) {
        		// This changes the shared items: pos becomes 1-based and only the last item has
        		// isEnd set. For example, three items get pos 1, 2 and 3, with isEnd on the third.
        		for (int i = 0; i < data.size(); i++) {
        			HomeItemInfo item = data.get(i);
        			item.pos = i + 1;
        			if (i == data.size()-1) {
        				item.isEnd = true;
					}
        			LineData LDitem = new LineData(id, type, DataParser.typeList.indexOf(type)+1);
        			LDitem.data = data.get(i);
        			listAll.add(LDitem);
				}
			}
			
			LineData LDSplite = new LineData(0, 108, DataParser.typeList.indexOf(108)+1);
			listAll.add(LDSplite);
        }
        
        return listAll;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		super.writeToParcel(parcel, i);
		parcel.writeString(content);
		parcel.writeInt(top);
		parcel.writeInt(view);
		parcel.writeString(topimg);
		parcel.writeInt(recommend);
		parcel.writeInt(tagswitch);
		parcel.writeInt(showTag);
		parcel.writeTypedList(data);
	}
    
	public List<LineData> ConvertSideSlipData() {
		List<LineData> listAll = new ArrayList<>();
        if (!FP.empty(data)) {
        	if (head == 1) {
        		CommonTitleInfo LCtitle = new  CommonTitleInfo(id, type, name, icon, head, url, 0, 0, recommend);
            	LineData LDtitle = new  LineData(id, 101, DataParser.typeList.indexOf(101)+1);
            	LDtitle.data = LCtitle;
            	listAll.add(LDtitle);
			}
        	
			LineData LDitem = new LineData(id, type, DataParser.typeList.indexOf(type)+1);
			// Copies this section's recommend and showTag onto every item, overwriting what each
			// item held.
			for (int i = 0; i < data.size(); i++) {
				data.get(i).recommend = recommend;
				data.get(i).showTag = showTag;
			}
			LDitem.data = data;
			listAll.add(LDitem);
			
			LineData LDSplite = new LineData(0, 108, DataParser.typeList.indexOf(108)+1);
			listAll.add(LDSplite);
        }
        
        return listAll;
	}

}
