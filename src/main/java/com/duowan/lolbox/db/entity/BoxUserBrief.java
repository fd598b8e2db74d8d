package com.duowan.lolbox.db.entity;

import MDW.LocationInf;
import MDW.PlayerInfo;

/**
 * Plain holder for one user's brief; every field starts null or zero until its setter is called.
 */
public class BoxUserBrief {
	private PlayerInfo tPlayer;
	private String sRemark;
	private LocationInf tLocationInf;
	/**
	 * Gender is kept as a raw int, not mapped to any enum here.
	 */
	private int eGender;
	/**
	 * Age and distance are stored as strings, so callers format them before setting.
	 */
	private String sAge;
	private String sDistance;

	/**
	 * @return the sDistance
	 */
	public String getsDistance() {
		return sDistance;
	}

	/**
	 * @param sDistance
	 *            the sDistance to set
	 */
	public void setsDistance(String sDistance) {
		this.sDistance = sDistance;
	}

	/**
	 * @return the tPlayer
	 */
	public PlayerInfo gettPlayer() {
		return tPlayer;
	}

	/**
	 * @param tPlayer
	 *            the tPlayer to set
	 */
	public void settPlayer(PlayerInfo tPlayer) {
		this.tPlayer = tPlayer;
	}

	/**
	 * @return the sRemark
	 */
	public String getsRemark() {
		return sRemark;
	}

	/**
	 * @param sRemark
	 *            the sRemark to set
	 */
	public void setsRemark(String sRemark) {
		this.sRemark = sRemark;
	}

	/**
	 * @return the tLocationInf
	 */
	public LocationInf gettLocationInf() {
		return tLocationInf;
	}

	/**
	 * @param tLocationInf
	 *            the tLocationInf to set
	 */
	public void settLocationInf(LocationInf tLocationInf) {
		this.tLocationInf = tLocationInf;
	}

	/**
	 * @return the eGender
	 */
	public int geteGender() {
		return eGender;
	}

	/**
	 * @param eGender
	 *            the eGender to set
	 */
	public void seteGender(int eGender) {
		this.eGender = eGender;
	}

	/**
	 * @return the sAge
	 */
	public String getsAge() {
		return sAge;
	}

	/**
	 * @param sAge
	 *            the sAge to set
	 */
	public void setsAge(String sAge) {
		this.sAge = sAge;
	}

}
