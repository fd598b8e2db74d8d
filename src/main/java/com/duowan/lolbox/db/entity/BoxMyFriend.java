/*
 * Stores a link between two account ids with a relation code, the last chat time and optional
 * BoxUser details for display.
 */
package com.duowan.lolbox.db.entity;

import java.io.Serializable;

public class BoxMyFriend implements Serializable {

	private static final long serialVersionUID = 2345147245501174112L;

	private long yyuid1;
	
	private long yyuid2;
	
	private int relation;
	
	/**
	 * Starts at -1 until a chat time is set.
	 */
	private long latestChatTime = -1;
	
	/**
	 * Optional; null until setUserInfo attaches details.
	 */
	private BoxUser userInfo;

	public int getRelation() {
		return this.relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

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

	public long getLatestChatTime() {
		return latestChatTime;
	}

	public void setLatestChatTime(long latestChatTime) {
		this.latestChatTime = latestChatTime;
	}
	
	public BoxUser getUserInfo() {
		return userInfo;
	}
	
	public void setUserInfo(BoxUser userInfo) {
		this.userInfo = userInfo;
	}
	
}
