package com.duowan.imbox.db;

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


}
