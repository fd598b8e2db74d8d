/*
 * Result codes for a call acknowledgement; there is no stored field, and the switch maps codes 0
 * to 3.
 */
package com.duowan.mobile.parser;

public enum CallProtoParser$Session1On1CallAck$Result {
SUCCESS,//正常排队等待， 用户保持通话状态
UNKNOWN_ERROR,
INVALID_REQ,//不能获取呼出排队机会。
SERVER_FAILURE;
/**
 * Codes 0 to 3 map in declaration order; any other value returns null.
 */
public static CallProtoParser$Session1On1CallAck$Result valueOf(int value) {
	CallProtoParser$Session1On1CallAck$Result res = null;
	switch(value) {
	case 0: res = SUCCESS; break;
	case 1: res = UNKNOWN_ERROR; break;
	case 2: res = INVALID_REQ; break;
	case 3: res = SERVER_FAILURE; break;
	}
	return res;
}
};
