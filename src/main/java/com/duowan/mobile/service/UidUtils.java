package com.duowan.mobile.service;

/**
 * YY user ids.
 */
public class UidUtils {

	/** The first uid of the range given to guests (an account with no uid of its own loads it). */
	public static final int FIRST_GUEST_UID = 2140000000;

	public static boolean isGuestUid(int uid) {
		return uid >= FIRST_GUEST_UID;
	}
}
