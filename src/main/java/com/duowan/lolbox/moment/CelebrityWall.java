/*
 * A serializable celebrity-wall entry: an id, a sort position, a name, a description and a
 * CelebrityProfile, each read and written through final getters and setters that do no checks.
 */
package com.duowan.lolbox.moment;

import MDW.CelebrityProfile;

import java.io.Serializable;

/**
 * 名人堂实体类
 */
public class CelebrityWall implements Serializable {
	
	private int wallId;
	private int sortOrder;
	
	private String wallName;
	/**
	 * Java serialization of this object only succeeds when this profile is null or itself
	 * serializable, as it is an ordinary non-transient field.
	 */
	private CelebrityProfile profile;
	private String wallDesc;

	public final int getWallId() {
		return wallId;
	}

	public final void setWallId(int wallId) {
		this.wallId = wallId;
	}

	public final int getSortOrder() {
		return sortOrder;
	}

	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public final String getWallName() {
		return wallName;
	}

	public final void setWallName(String wallName) {
		this.wallName = wallName;
	}

	public final CelebrityProfile getProfile() {
		return profile;
	}

	public final void setProfile(CelebrityProfile profile) {
		this.profile = profile;
	}

	public final String getWallDesc() {
		return wallDesc;
	}

	public final void setWallDesc(String wallDesc) {
		this.wallDesc = wallDesc;
	}
}
