/*
 * Holds one group's row as plain fields with getters and setters, plus alias getters (getId,
 * getGroupNumber, getType, getDescription, getLogoUrl, getArea) that return the same fields under
 * other names. lng, lat, isDisplayName, isNotification and groupType start at -1, the unset mark.
 * The other numbers start at 0 and so carry no such mark. setMembers keeps the caller's list
 * itself, so later changes to that list show through getMembers.
 */
package com.duowan.lolbox.db.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A game group (BoxGroupDao). A negative number field is unset, so the DAO leaves its column as it is.
 */
public class BoxGroup implements Serializable {

	private long groupId;
	private long yyuidMaster;
	private String name;
	private String remark;
	private String typeTag;
	private String iconUrl;
	/**
	 * Starts at -1, as lat does, so a group built only to change other fields carries no position.
	 */
	private double lng = -1;
	private double lat = -1;
	/**
	 * Starts at 0, not -1, so unlike the flags below it is never marked unset by default.
	 */
	private int maxCount;
	private int isDisplayName = -1;
	private int isNotification = -1;
	private int version;
	private long createTime;
	private long updateTime;
	/**
	 * Starts at -1; getType returns this same value.
	 */
	private int groupType = -1;
	private String location;
	private int memberCount;
	private String distance;
	private List<BoxGroupMember> members;

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getYyuidMaster() {
		return yyuidMaster;
	}

	public void setYyuidMaster(long yyuidMaster) {
		this.yyuidMaster = yyuidMaster;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTypeTag() {
		return typeTag;
	}

	public void setTypeTag(String typeTag) {
		this.typeTag = typeTag;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public int getIsDisplayName() {
		return isDisplayName;
	}

	public void setIsDisplayName(int isDisplayName) {
		this.isDisplayName = isDisplayName;
	}

	public int getIsNotification() {
		return isNotification;
	}

	public void setIsNotification(int isNotification) {
		this.isNotification = isNotification;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public List<BoxGroupMember> getMembers() {
		return members;
	}

	public void setMembers(List<BoxGroupMember> members) {
		this.members = members;
	}

	/** The group's number as shown to users is its id. */
	public long getId() {
		return groupId;
	}

	/**
	 * Same value as getId and getGroupId; only the name differs.
	 */
	public long getGroupNumber() {
		return groupId;
	}

	public int getType() {
		return groupType;
	}

	/** The group's introduction, kept in its remark. */
	public String getDescription() {
		return remark;
	}

	/**
	 * Writes remark, so setRemark and setDescription change one field and the later call wins.
	 */
	public void setDescription(String description) {
		this.remark = description;
	}

	/**
	 * Alias of getIconUrl.
	 */
	public String getLogoUrl() {
		return iconUrl;
	}

	/**
	 * Alias of getLocation.
	 */
	public String getArea() {
		return location;
	}
}
