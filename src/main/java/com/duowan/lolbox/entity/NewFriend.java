/*
 * Holds one friend record, either a recommendation or an incoming request. It carries the two user
 * ids, where the record came from, its state, a message, a user profile and two time values.
 * Fields are public and also have getters and setters, which read and write the same storage. The
 * FIELD_ constants name each stored field.
 */
package com.duowan.lolbox.entity;

import MDW.UserProfile;

/**
 * 好友请求实体
 */
public class NewFriend {
	public static final String FIELD_YYUID1 = "yyuid1";
	public static final String FIELD_YYUID2 = "yyuid2";
	public static final String FIELD_SOURCE = "source";
	public static final String FIELD_TYPE = "type";
	public static final String FIELD_STATE = "state";
	public static final String FIELD_MSG = "msg";
	public static final String FIELD_USERPROFILE = "userprofile";
	public static final String FIELD_TIME = "time";
	public static final String FIELD_ACCESS_TIME = "accesstime";
	public static final String SOURCE_TYPE_KEY = "sourceKey";

	/**
	 * Values for source, naming where the friend record came from.
	 */
	public static final int SOURCE_TYPE_GAME = 0; // 游戏内
	public static final int SOURCE_TYPE_NEARBY = 1; // 附近
	public static final int SOURCE_TYPE_SEARCH = 2; // 查找
	public static final int SOURCE_TYPE_GOD = 3; // 大神
	public static final int SOURCE_TYPE_GIRL = 4; // 美女
	public static final int SOURCE_TYPE_MOMENT = 5; // 游戏圈
	public static final int SOURCE_TYPE_GAME_GROUP = 6; // 游戏组
	public static final int SOURCE_TYPE_BLACKED_LIST = 7; // 黑名单
	public static final int SOURCE_TYPE_BOX_BAR = 8;

	/**
	 * Values for type; type decides which of the two state families below applies to state.
	 */
	public static final short TYPE_RECOM = 0; // 推荐好友
	public static final short TYPE_REQUEST = 1;// 请求好友

	/**
	 * RECOM_STATE_ and REQUEST_STATE_ values overlap. For example, 2 means a request was sent for
	 * a recommendation but accepted for a request, so state must always be read together with
	 * type.
	 */
	public static final short RECOM_STATE_UNREADE = 0;// 未加
	public static final short RECOM_STATE_PREPARE = 1;// 正在加
	public static final short RECOM_STATE_WAITE = 2;// 请求已发出
	public static final short RECOM_STATE_OK = 3;// 已加成功

	public static final short REQUEST_STATE_UNREADE = 0;// 未读
	public static final short REQUEST_STATE_PREPARE = 1;// 等待同意
	public static final short REQUEST_STATE_OK = 2;// 已同意

	public long yyuid1; // 该好友申请的请求者
	public long yyuid2; // 该好友申请的被请求者
	public int source; // 来源
	public short type; // 0 推荐好友; 1 请求好友
	/**
	 * Defaults to 0, which is the unread value in both state families.
	 */
	public short state; // 请求状态
	public String msg; // 消息内容
	public UserProfile userProfile; // 对方用户信息,也有 自己的
	public int time; // 好友申请的时间
	public int accessTime;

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

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	public short getState() {
		return state;
	}

	public void setState(short state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public UserProfile getUserProfile() {
		return userProfile;
	}

	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getAccessTime() {
		return accessTime;
	}

	public void setAccessTime(int accessTime) {
		this.accessTime = accessTime;
	}

}
