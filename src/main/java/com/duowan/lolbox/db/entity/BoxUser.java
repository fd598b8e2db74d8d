/*
 * Holds one user's row as plain fields with getters and setters, plus alias getters and a few
 * values worked out on each call. getGenderText maps the gender number through EGender's male and
 * female constants to a Chinese character and gives an empty string for any other value. isVip is
 * true only for a positive vipType. getPictureList2 splits the stored picture string into a new
 * list. Most number fields start at -1, the unset mark, while yyuid, yyNumber and level start at
 * 0.
 */
package com.duowan.lolbox.db.entity;

import MDW.EGender;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user as the box database keeps it (BoxUserDao, UserManager). A negative number field is unset, so the DAO
 * leaves its column as it is.
 */
public class BoxUser implements Serializable {

	private long yyuid;
	private long yyNumber;
	private String dwUserName;
	private String phoneNumber;
	private String nickName;
	private String nameRemark;
	private String iconUrl;
	private String pictureList;
	private String constellation;
	private String remark;
	/**
	 * Starts at -1 as the unset mark.
	 */
	private int birthday = -1;
	/**
	 * Holds an EGender number; any value but its male or female constant gives an empty string in
	 * getGenderText.
	 */
	private int gender = -1;
	private String age;
	private String accessTime;
	private String distance;
	private String playerName;
	private String serverName;
	private String serverDisplayName;
	private long zdl = -1;
	private String playerDetailUrl;
	private double lng = -1;
	private double lat = -1;
	private long goodAt = -1;
	/**
	 * Starts at -1, so isVip is false until a positive type is set.
	 */
	private int vipType = -1;
	private String authInfo;
	/**
	 * getFansCount returns this raw, so a caller sees -1 while it is unset.
	 */
	private int fansNum = -1;
	private int followNum = -1;
	private int authType = -1;
	private String authIconUri;
	/**
	 * Starts at 0, not -1, so it carries no unset mark.
	 */
	private int level;
	private int publicAccountType = -1;
	private String publicAccountIntro;

	public long getYyuid() {
		return yyuid;
	}

	public void setYyuid(long yyuid) {
		this.yyuid = yyuid;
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

	public String getNameRemark() {
		return nameRemark;
	}

	public void setNameRemark(String nameRemark) {
		this.nameRemark = nameRemark;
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

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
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

	public long getGoodAt() {
		return goodAt;
	}

	public void setGoodAt(long goodAt) {
		this.goodAt = goodAt;
	}

	public int getVipType() {
		return vipType;
	}

	public void setVipType(int vipType) {
		this.vipType = vipType;
	}

	public String getAuthInfo() {
		return authInfo;
	}

	public void setAuthInfo(String authInfo) {
		this.authInfo = authInfo;
	}

	public int getFansNum() {
		return fansNum;
	}

	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	public int getFollowNum() {
		return followNum;
	}

	public void setFollowNum(int followNum) {
		this.followNum = followNum;
	}

	public int getAuthType() {
		return authType;
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	public String getAuthIconUri() {
		return authIconUri;
	}

	public void setAuthIconUri(String authIconUri) {
		this.authIconUri = authIconUri;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getPublicAccountType() {
		return publicAccountType;
	}

	public void setPublicAccountType(int publicAccountType) {
		this.publicAccountType = publicAccountType;
	}

	public String getPublicAccountIntro() {
		return publicAccountIntro;
	}

	public void setPublicAccountIntro(String publicAccountIntro) {
		this.publicAccountIntro = publicAccountIntro;
	}

	public long getUserId() {
		return yyuid;
	}

	public String getAvatarUrl() {
		return iconUrl;
	}

	/**
	 * Same field as getAuthIconUri and getBadgeUrl; only the name differs.
	 */
	public String getAuthIconUrl() {
		return authIconUri;
	}

	/** The badge shown beside the name is the authentication icon. */
	public String getBadgeUrl() {
		return authIconUri;
	}

	public int getFansCount() {
		return fansNum;
	}

	public int getSex() {
		return gender;
	}

	public String getGenderText() {
		// Compared with EGender's constants, so the mapping follows them if their numbers change.
		if (gender == EGender._MALE) {
			return "男";
		}
		return gender == EGender._FEMALE ? "女" : "";
	}

	/** The user's signature is the remark of the user's profile. */
	public String getSignature() {
		return remark;
	}

	public boolean isVip() {
		// Only positive types count: -1 (unset) and 0 both give false.
		return vipType > 0;
	}

	/** The pictures, stored as one '|'-separated string. */
	public List<String> getPictureList2() {
		// A new list on each call, so callers may change it without touching pictureList.
		List<String> list = new ArrayList<String>();
		// Null or an empty string gives an empty list, since splitting an empty string would give
		// one empty entry.
		if (pictureList != null && !pictureList.equals("")) {
			// split takes a regex, so the bar is escaped. For example "a.jpg|b.jpg" gives [a.jpg,
			// b.jpg]; trailing empty pieces are dropped, so "a|" gives [a], while "a||b" keeps an
			// empty middle entry.
			for (String pic : pictureList.split("\\|")) {
				list.add(pic);
			}
		}
		return list;
	}
}
