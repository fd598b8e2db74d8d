/*
 * Holds one user's account, profile, game-player and location data as flat fields, and converts
 * them to and from the nested UserProfile message. The LocationInf, PlayerInfo and UserBase parts
 * of that message each map onto a group of these fields. The constructor reads a UserProfile and
 * skips any part that is null. getUserProfile builds a fresh UserProfile with all three parts
 * filled from the current fields. The picture list crosses that boundary as a list of strings but
 * is stored here as one pipe-joined string, and yyuid1 and latestChatTime are kept only locally.
 */
package com.duowan.lolbox.entity;

import MDW.LocationInf;
import MDW.PlayerInfo;
import MDW.UserBase;
import MDW.UserProfile;

import java.util.ArrayList;

public class User {
	/**
	 * The value of each FIELD_ constant equals the name of its matching field below, one constant
	 * per field.
	 */
	public static final String FIELD_YYUID1 = "yyuid1";
	public static final String FIELD_YYNUMBER = "yyNumber";
	public static final String FIELD_YYUID2 = "yyuid2";
	public static final String FIELD_DW_USERNMAE = "dwUserName";
	public static final String FIELD_PHONE_NUMBER = "phoneNumber";
	public static final String FIELD_NICKNAME = "nickName";
	public static final String FIELD_ICON_URL = "iconUrl";
	public static final String FIELD_PICTURE_LIST = "pictureList";
	public static final String FIELD_CONSTELLATION = "constellation";
	public static final String FIELD_BIRTHDAY = "birthday";
	public static final String FIELD_GENDER = "gender";
	public static final String FIELD_AGE = "age";
	public static final String FIELD_ACCESS_TIME = "accessTime";
	public static final String FIELD_DISTANCE = "distance";
	public static final String FIELD_REMARK = "remark";
	public static final String FIELD_SERVER_NAME = "serverName";
	public static final String FIELD_SERVER_DISPLAY_NAME = "serverDisplayName";
	public static final String FIELD_ZDL = "zdl";
	public static final String FIELD_PLAYER_DETAIL_URL = "playerDetailUrl";
	public static final String FIELD_PLAYER_NAME="playerName";
	public static final String FIELD_LNG="lng";
	public static final String FIELD_LAT="lat";
	public static final String FIELD_LATEST_CHAT_TIME="latestChatTime";
	
	
	/**
	 * yyuid1 comes from the constructor's owner argument, while yyuid2 comes from UserBase.yyuid;
	 * only yyuid2 is written back by getUserProfile.
	 */
	private long yyuid1;
	private long yyuid2;
	private long yyNumber;
	private String dwUserName;
	private String phoneNumber;
	private String nickName;
	private String iconUrl;
	/**
	 * All pictures joined with '|' separators, e.g. "a|b|c"; stays null when the profile given to
	 * the constructor had a null or empty picture list.
	 */
	private String pictureList;
	private String constellation;
	private int birthday;
	/**
	 * Stays 1 when no UserBase is supplied; otherwise it is overwritten by UserBase.eGender
	 * narrowed to short.
	 */
	private short gender = 1;
	private String age;
	private String accessTime;
	private String distance;
	private String remark;
	private String serverName;
	private String serverDisplayName;
	private long zdl;
	private String playerDetailUrl;
	private double lng; // 经度
	private double lat; // 纬度
	private String playerName;
	/**
	 * Not read from or written to UserProfile; it changes only through its setter.
	 */
	private int latestChatTime=0;
	
	public User() {
	}
	
	/**
	 * Copies each present part of the profile; a null LocationInf, PlayerInfo or UserBase leaves
	 * its fields at their defaults (0, null, gender 1) instead of failing.
	 */
	public User(long ownerYyUid1, UserProfile userProfile) {
		setYyuid1(ownerYyUid1);
		LocationInf loction = userProfile.tLocationInf;
		if (loction != null) {
			setLat(loction.dLat);
			setLng(loction.dLng);
		}
		PlayerInfo playerInfo = userProfile.tPlayerInfo;
		if (playerInfo != null) {
			setPlayerDetailUrl(playerInfo.sPlayerDetailUrl);
			setPlayerName(playerInfo.sPlayerName);
			setServerName(playerInfo.sServerName);
			setServerDisplayName(playerInfo.sServerDisplayName);
			setZdl(playerInfo.uZDL);
		}
		UserBase base = userProfile.tUserBase;
		if (base != null) {
			setYyuid2(base.yyuid);
			setYyNumber(base.yyNumber);
			setDwUserName(base.sDWUserName);
			setPhoneNumber(base.sPhoneNumber);
			setNickName(base.sNickName);
			setIconUrl(base.sIconUrl);
			ArrayList<String> pictures = base.vPictureList;
			// Joins without a trailing separator because the last element is appended bare, so
			// ["a","b","c"] becomes "a|b|c"; a null or empty list leaves pictureList untouched.
			if (pictures != null && pictures.size() > 0) {
				StringBuilder sb = new StringBuilder();
				int i = 0, size = pictures.size();
				for (String pic : pictures) {
					if (i + 1 == size) {
						sb.append(pic);
					} else {
						sb.append(pic + "|");
					}
					i++;
				}
				setPictureList(sb.toString());
			}
			setConstellation(base.sConstellation);
			setRemark(base.sRemark);
			setBirthday(base.iBirthday);
			// Narrowed to short to fit the gender field.
			setGender((short) base.eGender);
			setAge(base.sAge);
			setAccessTime(base.sAccessTime);
			setDistance(base.sDistance);
		}
	}
	
	/**
	 * Always allocates new LocationInf, PlayerInfo and UserBase objects, so none of the three
	 * parts is null in the result even when the matching fields were never set.
	 */
	public UserProfile getUserProfile() {
		UserProfile user = new UserProfile();
		
		LocationInf loction = new LocationInf();
		loction.dLat = getLat();
		loction.dLng = getLng();
		user.tLocationInf = loction;

		PlayerInfo playerInfo = new PlayerInfo();
		playerInfo.sPlayerDetailUrl = getPlayerDetailUrl();
		playerInfo.sPlayerName = getPlayerName();
		playerInfo.sServerDisplayName = getServerDisplayName();
		playerInfo.sServerName = getServerName();
		playerInfo.uZDL = getZdl();
		user.tPlayerInfo = playerInfo;
		
		UserBase base = new UserBase();
		base.eGender = getGender();
		base.iBirthday = getBirthday();
		base.sAccessTime = getAccessTime();
		base.sAge = getAge();
		base.sConstellation = getConstellation();
		base.sDistance = getDistance();
		base.sDWUserName = getDwUserName();
		base.sIconUrl = getIconUrl();
		base.sNickName = getNickName();
		base.sPhoneNumber = getPhoneNumber();
		base.sRemark = getRemark();
		base.yyNumber = getYyNumber();
		// UserBase.yyuid receives yyuid2, not yyuid1, the same field the constructor filled from
		// it.
		base.yyuid = getYyuid2();
		ArrayList<String> pics = new ArrayList<String>();
		// Reverses the constructor's join: the pipe is escaped because split takes a regex, so
		// "a|b|c" yields three entries; a null or empty pictureList gives an empty, non-null list.
		String strPics = getPictureList();
		if (strPics != null && !strPics.equals("")) {
			String[] arrPics = strPics.split("\\|");
			for (String pic : arrPics) {
				pics.add(pic);
			}
		}
		base.vPictureList = pics;
		user.tUserBase = base;

		return user;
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

	public long getYyNumber() {
		return yyNumber;
	}

	public void setYyNumber(long yyNumber) {
		this.yyNumber = yyNumber;
	}

	public String getDwUserName() {
		return dwUserName;
	}

	public void setDwUserName(String dwUserName) {
		this.dwUserName = dwUserName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getPictureList() {
		return pictureList;
	}

	public void setPictureList(String pictureList) {
		this.pictureList = pictureList;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getBirthday() {
		return birthday;
	}

	public void setBirthday(int birthday) {
		this.birthday = birthday;
	}

	public short getGender() {
		return gender;
	}

	public void setGender(short gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAccessTime() {
		return accessTime;
	}

	public void setAccessTime(String accessTime) {
		this.accessTime = accessTime;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServerDisplayName() {
		return serverDisplayName;
	}

	public void setServerDisplayName(String serverDisplayName) {
		this.serverDisplayName = serverDisplayName;
	}

	public long getZdl() {
		return zdl;
	}

	public void setZdl(long zdl) {
		this.zdl = zdl;
	}

	public String getPlayerDetailUrl() {
		return playerDetailUrl;
	}

	public void setPlayerDetailUrl(String playerDetailUrl) {
		this.playerDetailUrl = playerDetailUrl;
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

	public int getLatestChatTime() {
		return latestChatTime;
	}

	public void setLatestChatTime(int latestChatTime) {
		this.latestChatTime = latestChatTime;
	}
	
	
}
