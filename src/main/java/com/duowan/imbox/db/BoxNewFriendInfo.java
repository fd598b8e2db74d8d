package com.duowan.imbox.db;

import MDW.UserProfile;

import com.duowan.taf.jce.JceInputStream;

/**
 * A new-friend request (BoxNewFriendInfoDao); userInfo holds the serialized profile of the other user.
 */
public class BoxNewFriendInfo {

	private Long yyuid;
	private Integer type;
	private Integer source;
	private Integer state;
	private byte[] userInfo;
	private Long time;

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

	public Integer getSource() {
		return source;
	}

	public void setSource(Integer source) {
		this.source = source;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public byte[] getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(byte[] userInfo) {
		this.userInfo = userInfo;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}


	/**
	 * The UserProfile serialized in userInfo; null when there is none or it does not decode.
	 */
	public UserProfile getUserProfile() {
		if (userInfo == null || userInfo.length == 0) {
			return null;
		}
		try {
			UserProfile userProfile = new UserProfile();
			JceInputStream is = new JceInputStream(userInfo);
			userProfile.readFrom(is);
			return userProfile;
		} catch (Exception e) {
			return null;
		}
	}
}
