package com.duowan.lolbox.model;

import MDW.UserId;

/**
 * The current account and the moment conversions under the name some screens use.
 */
public class CurrentUser extends VideoLayoutUtils {

	public static UserId getUserId() {
		return getCurrentUserId();
	}
}
