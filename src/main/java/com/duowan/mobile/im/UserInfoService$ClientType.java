/*
 * Maps the integer codes 0, 1 and 2 to PC, MOBILE and PAD; valueOf returns null for any other
 * code.
 */
package com.duowan.mobile.im;

public enum UserInfoService$ClientType {
	PC(0), MOBILE(1), PAD(2);

	private int code;

	private UserInfoService$ClientType(int code) {
		this.code = code;
	}

	public static UserInfoService$ClientType valueOf(int code) {
		switch (code) {
			case 0:
				return PC;
			case 1:
				return MOBILE;
			case 2:
				return PAD;
			default:
				return null;
		}
	}
}
