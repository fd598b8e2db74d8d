/*
 * Holds one cached group's columns as nullable wrapper types, plus a memberInfo list kept only in
 * memory, and decodes the detail bytes into a GroupInfo on demand. Each getGroupInfo call decodes
 * afresh, so changes to the returned object never reach detail.
 */
package com.duowan.imbox.db;

import MDW.GroupInfo;

import com.duowan.taf.jce.JceInputStream;

import java.util.List;

/**
 * A cached group (BoxGroupInfoDao); detail holds the serialized group info.
 */
public class BoxGroupInfo {

	// members fetched with the group profile, not kept in the table
	public List<BoxGroupMemberInfo> memberInfo;

	/**
	 * Wrapper types let a column be null; getters return null for unset values, and unboxing such
	 * a value throws.
	 */
	private Long groupId;
	private String name;
	private String icon;
	private Integer type;
	/**
	 * Stored and returned as the same array, without copying.
	 */
	private byte[] detail;
	private Boolean showMemberName;
	private Boolean notification;
	private Long updateTime;

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public byte[] getDetail() {
		return detail;
	}

	public void setDetail(byte[] detail) {
		this.detail = detail;
	}

	public Boolean getShowMemberName() {
		return showMemberName;
	}

	public void setShowMemberName(Boolean showMemberName) {
		this.showMemberName = showMemberName;
	}

	public Boolean getNotification() {
		return notification;
	}

	public void setNotification(Boolean notification) {
		this.notification = notification;
	}

	public Long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}


	/**
	 * There is no getter; readers use the public field.
	 */
	public void setMemberInfo(List<BoxGroupMemberInfo> memberInfo) {
		this.memberInfo = memberInfo;
	}

	/**
	 * The GroupInfo serialized in detail; null when there is none or it does not decode.
	 */
	public GroupInfo getGroupInfo() {
		// Null or empty bytes give null without trying to decode.
		if (detail == null || detail.length == 0) {
			return null;
		}
		try {
			GroupInfo groupInfo = new GroupInfo();
			JceInputStream is = new JceInputStream(detail);
			// readFrom fills the fields from the stream; any exception it throws, as on truncated
			// bytes, gives null.
			groupInfo.readFrom(is);
			return groupInfo;
		} catch (Exception e) {
			return null;
		}
	}
}
