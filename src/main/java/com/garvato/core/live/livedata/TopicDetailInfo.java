/*
 * Holds one page of a topic: its header strings, page number, last-page flag and HomeItemInfo
 * list. It parcels them in one fixed order, and the Parcel constructor reads them in the sequence
 * writeToParcel writes them, ending with the list.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailInfo implements Parcelable{
	
	public List<HomeItemInfo> dataList = new ArrayList<HomeItemInfo>();
	public int isLastPage;
	public String bannerUrl;
	public String topicName;
	public String topicDesc;
	public int page;

	public TopicDetailInfo(){
		dataList = new ArrayList<HomeItemInfo>();
	}
	
	public static final Creator<TopicDetailInfo> CREATOR = new Creator<TopicDetailInfo>() {  
		  
		@Override  
		public TopicDetailInfo createFromParcel(Parcel source) {  
			return new TopicDetailInfo(source);
		}  
		
		@Override  
		public TopicDetailInfo[] newArray(int size) {  
			return new TopicDetailInfo[size];  
		} 
	};    
	

	public TopicDetailInfo(Parcel source){
		// Runs the no-arg constructor so dataList is an empty list before readTypedList fills it.
		this();
		isLastPage = source.readInt();
		bannerUrl = source.readString();
		topicName = source.readString();
		topicDesc = source.readString();
		page = source.readInt();
		source.readTypedList(dataList, HomeItemInfo.CREATOR);
	}

  
	@Override  
	public void writeToParcel(Parcel dest, int flags) {  
		dest.writeInt(isLastPage);
		dest.writeString(bannerUrl);
		dest.writeString(topicName);
		dest.writeString(topicDesc);
		dest.writeInt(page);
		dest.writeTypedList(dataList); 
	}

	  
	@Override  
	public int describeContents() {  
		return 0;  
	} 
	
	@Override
	public String toString() {
		// dataList is printed under the label liveList.
		return "[ isLastPage = " + isLastPage + ", liveList = " + dataList
				+ ", page = " + page + ", bannerUrl = " + bannerUrl + ", topicName = "
				+ topicName + ", topicDesc = " + topicDesc +" ]";
	}
	
	/**
	 * Only page 1 counts as the first page.
	 */
	public boolean isFirstPage(){
		return  page == 1;
	}
	
	/**
	 * The int field of the same name counts as true only when it equals 1. Any other value, such
	 * as 0 or 2, gives false.
	 */
	public boolean isLastPage(){
		return isLastPage == 1;
	}

}
