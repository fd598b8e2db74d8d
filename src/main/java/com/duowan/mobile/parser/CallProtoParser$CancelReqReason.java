/*
 * Reasons attached to a cancel request, each holding an int code that value() exposes.
 */
package com.duowan.mobile.parser;

public enum CallProtoParser$CancelReqReason {
EXIT(0x0),               // 通话过程结束时的请求
FAIL_JOIN(0x1),          // 加入通话失败的请求
BUSY(0x2);               // 加入通话时对方忙请求

private int value;
private CallProtoParser$CancelReqReason(int value) { this.value = value; }
public final int value() { return this.value; }

/**
 * Reverse lookup by code; anything other than 0, 1 or 2 returns null.
 */
public static CallProtoParser$CancelReqReason valueOf(int value) {
	CallProtoParser$CancelReqReason res = null;
	switch(value) {
	case 0x0: res = EXIT; break;
	case 0x1: res = FAIL_JOIN; break;
	case 0x2: res = BUSY; break;
	}
	return res;
}
}
