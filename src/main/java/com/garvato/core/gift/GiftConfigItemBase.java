/*
 * Serializable gift config entry with public display fields; its config category is fixed at
 * construction and read through getType.
 */
package com.garvato.core.gift;

import java.io.Serializable;

public class GiftConfigItemBase implements Serializable {

	public Integer type;
	public String name;
	public String description;
	public String iconPath;
	public String gifPath;
	public Integer grade;

	public GiftConfigType getType() {
		return mType;
	}
	
	private GiftConfigType mType;
	public GiftConfigItemBase(GiftConfigType type) {
		mType = type;
	}
}
