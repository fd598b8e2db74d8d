/*
 * Serializable location entry holding coordinates, a name, a default flag and a sort key, passed
 * between the create and location-list screens as an intent extra.
 */
package com.duowan.lolbox.gamegroup;

import java.io.Serializable;

public class GameGroupLocationListActivity$GGLocationInfo implements Serializable, Comparable{

	public double latitude;
	public double longitude;
	public String name;
	public boolean isDefault = false;
	public long sortKey;

	@Override
	public int compareTo(Object another) {
		GameGroupLocationListActivity$GGLocationInfo o = (GameGroupLocationListActivity$GGLocationInfo)another;
		// Orders by sortKey ascending: keys 3 and 5 give -2.
		return (int)(this.sortKey - o.sortKey);
	}
	
	public GameGroupLocationListActivity$GGLocationInfo(){
		
	}
	
	/**
	 * Copies all five fields.
	 */
	public GameGroupLocationListActivity$GGLocationInfo(GameGroupLocationListActivity$GGLocationInfo another){
		this.latitude = another.latitude;
		this.longitude = another.longitude;
		this.name = another.name;
		this.isDefault = another.isDefault;
		this.sortKey = another.sortKey;
	}
}
