/*
 * Stores a new-friend entry between two account ids: whether it is a recommendation or a request,
 * its state in that flow, a source, a time, the last time its details were fetched, and optional
 * BoxUser details. The state codes overlap between the two flows, so a state is only meaningful
 * when read together with type.
 */
package com.duowan.lolbox.db.entity;

import java.io.Serializable;

public class BoxNewFriend implements Serializable {
	
	public static final short RECOM_STATE_UNREADE = 0;
	public static final short RECOM_STATE_PREPARE = 1; // 发起消息
	public static final short RECOM_STATE_WAITE = 2; // 申请中
	public static final short RECOM_STATE_OK = 3; // 好友
	/**
	 * Request states reuse the numbers of recommendation states with other meanings: 2 is waiting
	 * for a recommendation but already friends for a request.
	 */
	public static final short REQUEST_STATE_UNREADE = 0;
	public static final short REQUEST_STATE_PREPARE = 1; // 好友请求已发送
	public static final short REQUEST_STATE_OK = 2; // 好友
	public static final short TYPE_RECOM = 0; // 好友推荐
	public static final short TYPE_REQUEST = 1; // 好友申请
	
	
	private static final long serialVersionUID = -6174424840973343057L;
	
	private long yyuid1;
	
	private long yyuid2;

	/**
	 * Starts at -1 until set; the TYPE_ constants give the two kinds.
	 */
	private int type = -1; // 新朋友类型
	
	/**
	 * Starts at -1 until a source is set.
	 */
	private int source = -1;
	
	private int state = -1;  // 新朋友类型对应的状态
	
	private long time = 0;
	
	private long accessTime = -1; // 保存最后一次获取此新朋友详细信息的时间

	private BoxUser userInfo;

	public long getYyuid1() {
		return yyuid1;
	}
	
	public void setYyuid1(long yyuid1) {
		this.yyuid1 = yyuid1;
	}
	
	public long getYyuid2() {
		return yyuid2;
	}
	
	public void setYyuid2(long yyuid2) {
		this.yyuid2 = yyuid2;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getAccessTime() {
		return accessTime;
	}

	public void setAccessTime(long accessTime) {
		this.accessTime = accessTime;
	}
	
	public BoxUser getUserInfo() {
		return userInfo;
	}
	
	public void setUserInfo(BoxUser userInfo) {
		this.userInfo = userInfo;
	}
	
}
