package com.duowan.imbox.db;

import MDW.UserProfile;

import android.text.TextUtils;

import com.duowan.taf.jce.JceInputStream;

/**
 * A cached user (BoxUserInfoDao): yyuid, shown name and icon, zdl, relation bits and the whole
 * UserProfile serialized in detail.
 */
public class BoxUserInfo {

	private Long yyuid;
	private String nickname;
	private String icon;
	private Long zdl;
	private byte[] detail;
	private Integer relation;
	private Long updateTime;
	private String alias;
	private String pinYin;

	public Long getYyuid() {
		return yyuid;
	}

	public void setYyuid(Long yyuid) {
		this.yyuid = yyuid;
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

	public Long getZdl() {
		return zdl;
	}

	public void setZdl(Long zdl) {
		this.zdl = zdl;
	}

	public byte[] getDetail() {
		return detail;
	}

	public void setDetail(byte[] detail) {
		this.detail = detail;
	}

	public Integer getRelation() {
		return relation;
	}

	public void setRelation(Integer relation) {
		this.relation = relation;
	}

	public Long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getPinYin() {
		return pinYin;
	}

	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}


	/**
	 * The name to show: the remark (alias) when one is set, otherwise the nickname.
	 */
	public String getName() {
		return TextUtils.isEmpty(alias) ? nickname : alias;
	}

	/**
	 * The UserProfile serialized in detail; null when there is none or it does not decode.
	 */
	public UserProfile getUserProfile() {
		if (detail == null || detail.length == 0) {
			return null;
		}
		try {
			UserProfile userProfile = new UserProfile();
			JceInputStream is = new JceInputStream(detail);
			userProfile.readFrom(is);
			return userProfile;
		} catch (Exception e) {
			return null;
		}
	}
}
