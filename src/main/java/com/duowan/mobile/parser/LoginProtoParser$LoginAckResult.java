/*
 * One enum covers login outcomes, server events and local failures. Three mappers turn wire
 * integers into values, and a separate static flag records same-user-online.
 */
package com.duowan.mobile.parser;

public enum LoginProtoParser$LoginAckResult {
	LOGIN_SUCCESS,
	UNKNOWN_ERROR,
	INVALID_REQ,
	PASSWD_ERROR,
	USER_NONEXIST,
	USER_KICK,
	USER_GLOBALBAN,
	USER_FREEZE,
	UDB_NOTENABLE,
	SERVER_UNREACHABLE,
	PROXY_OUT_OF_DATE,
	RETRY_VERIFY,
	RETRY_FREEZE,
	GUEST_ACCOUNT_NOT_AVAILABLE,

	//event
	SERVER_BROKEN,
	GLOBAL_BANKICK,

	KICK_OUT,
	FREEZE_KICK,

	NETWORK_ERROR,
	TIMEOUT,
	CANCELED,

	IMAGE_CODE_REQ,
	CHECK_DKEY_REQ;


	/**
	 * A single static flag shared by every caller and every enum value, and it is not tied to any
	 * one result.
	 */
	private static boolean sameUserOnline;
	public static void setSameUserOnline(boolean isSame){
		sameUserOnline = isSame;
	}
	public static boolean isSameUserOnline(LoginProtoParser$LoginAckResult result){
		// Reports the flag only for LOGIN_SUCCESS. Any other result gives false, whatever the flag
		// holds.
		return result == LOGIN_SUCCESS?sameUserOnline : false;
	}

	/*
	 * 登录返回错误码
	 */
	public static LoginProtoParser$LoginAckResult valueOf(int value){
		// This overloads the enum's own valueOf(String). It maps login codes 0 to 12, and any
		// other code, such as 13 or -1, becomes NETWORK_ERROR.
		switch(value){
		case 0: return LOGIN_SUCCESS;
		case 1: return UNKNOWN_ERROR;
		case 2: return INVALID_REQ;
		case 3: return PASSWD_ERROR;
		case 4: return USER_NONEXIST;
		case 5: return USER_KICK;
		case 6: return USER_GLOBALBAN;
		case 7: return USER_FREEZE;
		case 8: return UDB_NOTENABLE;
		case 9: return SERVER_UNREACHABLE;
		case 10: return PROXY_OUT_OF_DATE;
		case 11: return RETRY_VERIFY;
		case 12: return RETRY_FREEZE;
		default: return NETWORK_ERROR;
		}
	}
	public static LoginProtoParser$LoginAckResult eventValueOf(int value) {
		// Only event codes 2 to 5 are recognised. Codes 0, 1 and anything else fall back to
		// UNKNOWN_ERROR.
		switch (value) {
		case 2: return SERVER_BROKEN;
		case 3: return GLOBAL_BANKICK;
		case 4: return KICK_OUT;
		case 5: return FREEZE_KICK;
		default: return UNKNOWN_ERROR;
		}
	}
	/**
	 * 游客登录返回错误码
	 */
	public static LoginProtoParser$LoginAckResult guestValueOf(int value){
		// Guest codes match valueOf only for 0 to 2. From 3 on they differ: guest 3 is
		// UDB_NOTENABLE, while login 3 is PASSWD_ERROR.
		switch (value) {
		case 0: return LOGIN_SUCCESS;
		case 1: return UNKNOWN_ERROR;
		case 2: return INVALID_REQ;
		case 3: return UDB_NOTENABLE;
		case 4: return SERVER_UNREACHABLE;
		case 5: return PROXY_OUT_OF_DATE;
		case 6: return GUEST_ACCOUNT_NOT_AVAILABLE;
		default: return NETWORK_ERROR;
		}
	}

}
