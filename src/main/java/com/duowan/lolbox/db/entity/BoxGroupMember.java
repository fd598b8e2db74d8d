/*
 * Holds one member of a chat group: the group and account ids, a role type, display name, icon and
 * optional BoxUser details. Members sort by join time, oldest first, with yyuid breaking ties, so
 * a sorted list keeps a stable order even when several joined at the same moment. getUid and
 * getIconUrl return the same fields as getYyuid and getIcon.
 */
package com.duowan.lolbox.db.entity;

import java.io.Serializable;

public class BoxGroupMember implements Serializable, Comparable<BoxGroupMember> {

	private static final long serialVersionUID = 8813521117047754928L;

	private long groupId;

	private long yyuid;

	/**
	 * Starts at -1 until a type is set.
	 */
	private int type = -1;

	private String nickName;

	private long joinTime = 0;

	/**
	 * Starts at -1 until a chat time is set.
	 */
	private long latestChatTime = -1;

	private String icon;

	private BoxUser userInfo;

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getYyuid() {
		return yyuid;
	}

	public void setYyuid(long yyuid) {
		this.yyuid = yyuid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public long getJoinTime() {
		return joinTime;
	}

	public void setJoinTime(long joinTime) {
		this.joinTime = joinTime;
	}

	public long getLatestChatTime() {
		return latestChatTime;
	}

	public void setLatestChatTime(long latestChatTime) {
		this.latestChatTime = latestChatTime;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public BoxUser getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(BoxUser userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public String toString() {
		String result = "memberInfo: {" + "groupId:" + groupId
				+ " yyuid:" + yyuid + " type:" + type + " nickName:" + nickName
				+ " icon:" + icon + " }";
		// User details go on a second line only when they are attached.
		if (userInfo != null) {
			result += "\n" + userInfo;
		}
		return result;
	}

	@Override
	public int compareTo(BoxGroupMember another) {
		// Orders by joinTime ascending: joinTime 100 against 200 gives -1.
		long distance = joinTime - another.getJoinTime();
		if (distance == 0) {
			// A shared join time falls back to yyuid, mapped to -1, 0 or 1: yyuid 5 against 3
			// gives 1.
			long param = yyuid - another.getYyuid();
			return param == 0 ? 0 : (param < 0 ? -1 : 1);
		} else {
			return distance <= 0 ? -1 : 1;
		}
	}

	public long getUid() {
		return yyuid;
	}

	public String getIconUrl() {
		return icon;
	}
}
