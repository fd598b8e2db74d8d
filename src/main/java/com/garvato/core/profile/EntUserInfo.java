/*
 * Holds one user's profile as public fields, which ProfileImpl fills from the string map in a
 * profile reply. The USERINFO_* constants and USER_ID are the keys into that map. Numbers are
 * parsed from their strings, and a key that is absent or empty leaves the numeric field at its
 * default. toString dumps every field, quoting the strings, for logging.
 */
package com.garvato.core.profile;

import java.io.Serializable;

/**
 * 个人信息
 */
public class EntUserInfo implements Serializable{
	/**
	 * Keys looked up in the reply's userinfo map; a key missing from the map yields null, which
	 * replaces the "" default of the matching string field.
	 */
	public static final String USERINFO_BRIEF = "brief";
	public static final String USERINFO_ENT_LEVEL = "entLevel";
	public static final String USERINFO_ENT_CUR_VALUE = "entCurrent";
	public static final String USERINFO_ENT_NEXT_VALUE = "entNext";
	public static final String USERINFO_ANCHOR_LEVEL = "acrLevel";
	public static final String USERINFO_ANCHOR_CUR_VALUE = "acrCurrent";
	public static final String USERINFO_ANCHOR_NEXT_VALUE = "acrNext";
	public static final String USERINFO_MY_FLLOW_NUM = "follows";
	public static final String USERINFO_SIGNED_CH = "signch";
	public static final String USERINFO_SIGNED_LONGCH = "long_signch";
	public static final String USERINFO_LIVING_TOPCHID = "topCid";
	public static final String USERINFO_LIVING_SUBCHID = "subCid";
	public static final String USERINFO_ROOMID = "roomid";
	public static final String USERINFO_LIVINGROOM_LONGID = "long_roomid";
	
	
	public static final String USER_ID = "uid";
	
	public static final String VIDEO = "video";
	public static final String USERINFO_ANCHOR_NAME = "anchorName";
	
	/** 是否是主播 */
	public static final String USERINFO_TYPE = "type";
	public static final String USERINFO_ANCHOR_ISLIVING = "isliving";
	/**
	 * Values for userType; ProfileImpl picks ANTHOR when the reply's isAnchor equals 1 and USER
	 * otherwise, rather than reading the type key from the map.
	 */
	public static class UserType {
		public static final int USER = 0;
		public static final int ANTHOR = 1;
	}
	
	/**
	 * Parsed from the entCurrent value, while level comes from entLevel and nextLv from entNext.
	 */
	public int currentLv;	

	public int level;

	public int nextLv;

	/** 我的 主播等级 */
	public int anthorLv;

	/**
	 * Parsed from acrCurrent, while anthorLv comes from acrLevel and anthorNextLv from acrNext.
	 */
	public int anthorCurrentLv;

	public int anthorNextLv;
	/** 我的关注数 */
	public int careNum;

	/** 我的UID */
	public long uid;
	/** 我的名字 */
	public String artName = "";

	/** 我的用户昵称 */
	public String nickName = "";

	/** 是否在直播 */
	public int isLiving;
	/** 用户类型 */
	public int userType;
	/**
	 * Copied from signch and long_signch without parsing, so either can end up null when its key
	 * is absent.
	 */
	public String signCh = "";
	public String signChLong = "";
	public String videoUrl = "";
	public String artIntroduce = "";
	public int gender = 0;
	/**
	 * These ids are parsed with Long.parseLong only when the matching string is non-empty;
	 * otherwise they stay 0.
	 */
	public long topId = 0;// 顶级频道
	public long subId = 0;// 子频道ID
	public long roomId = 0;// 房间ID，yy id
	public long roomIdLong = 0;// 房间ID， yy id long型
	@Override
	public String toString() {
		return "EntUserInfo{" +
				"uid=" + uid +
				", userType=" + userType +
				", level=" + level +
				", anthorLv=" + anthorLv +
				", currentLv=" + currentLv +
				", nextLv=" + nextLv +
				", anthorCurrentLv=" + anthorCurrentLv +
				", anthorNextLv=" + anthorNextLv +
				", artName='" + artName + '\'' +
				", nickName='" + nickName + '\'' +
				", signCh='" + signCh + '\'' +
				", signChLong='" + signChLong + '\'' +
				", videoUrl='" + videoUrl + '\'' +
				", artIntroduce='" + artIntroduce + '\'' +
				", gender=" + gender +
				", careNum=" + careNum +
				", isLiving=" + isLiving +
				", topId=" + topId +
				", subId=" + subId +
				", roomId=" + roomId +
				", roomIdLong=" + roomIdLong +
				'}';
	}
}
