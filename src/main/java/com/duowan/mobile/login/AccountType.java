/*
 * Lists the kinds of account that a login can be made with.
 */
package com.duowan.mobile.login;

public enum AccountType {
	None,
	Guest,
	User,
	UserAuto,
	UserRelogin,
	ThirdParty,
	ThirdPartyAuto,
	Other,
}
