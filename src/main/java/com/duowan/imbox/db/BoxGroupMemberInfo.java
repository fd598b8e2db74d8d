/*
 * Holds one group member row, with plain columns for group, user, type, nickname, icon and join
 * time, plus detail, a serialized MemberInfo. getMemberInfo decodes detail lazily and caches it,
 * and compareTo orders members by join time and then yyuid, the same order as the member DAO's
 * load query.
 */
package com.duowan.imbox.db;

import MDW.MemberInfo;

import com.duowan.taf.jce.JceInputStream;

public class BoxGroupMemberInfo implements Comparable<BoxGroupMemberInfo>{

	// member for db
	private Long groupId;
	private Long yyuid;
	private Integer type;
	private String nickname;
	private String icon;
	private Long joinTime;
	private byte[] detail;
	// decoded from detail on demand
	private MemberInfo memberInfo;

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public Long getYyuid() {
		return yyuid;
	}

	public void setYyuid(Long yyuid) {
		this.yyuid = yyuid;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Long getJoinTime() {
		return joinTime;
	}

	public void setJoinTime(Long joinTime) {
		this.joinTime = joinTime;
	}

	/**
	 * Returns null when detail is null or empty. The object is assigned before readFrom runs, so a
	 * decode failure caches and returns a partly filled MemberInfo rather than null. setDetail
	 * does not clear the cache, so a later detail is not decoded again.
	 */
	public MemberInfo getMemberInfo() {
		if(this.memberInfo != null) {
			return this.memberInfo;
		}
		do {
			if(this.detail == null || this.detail.length <= 0) {
				break;
			}
			try {
				this.memberInfo = new MemberInfo();
				JceInputStream is = new JceInputStream(this.detail);
				this.memberInfo.readFrom(is);
			} catch (Exception e) {
				break;
			}
		} while (false);
		return this.memberInfo;
	}

	public byte[] getDetail() {
		return detail;
	}

	public void setDetail(byte[] detail) {
		this.detail = detail;
	}

	@Override
	public int compareTo(BoxGroupMemberInfo another) {
		// Unboxes joinTime and yyuid, so either being null throws. Equal join
		// time and yyuid compare as 0.
		long result = this.joinTime - another.getJoinTime();
		if(result == 0) {
			result = this.yyuid - another.getYyuid();
			return result > 0 ? 1 : (result < 0 ? -1 : 0);
		}
		// Only the sign of the difference is kept, so joinTime 1000 against 2000 gives -1000 and
		// returns -1.
		return result > 0 ? 1 : -1;
	}
}
