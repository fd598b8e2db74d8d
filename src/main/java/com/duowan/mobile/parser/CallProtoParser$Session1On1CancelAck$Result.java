/*
 * Outcome codes for a cancel acknowledgement, laid out the same way as the call acknowledgement's
 * results.
 */
package com.duowan.mobile.parser;

public enum CallProtoParser$Session1On1CancelAck$Result {
SUCCESS,
UNKNOWN_ERROR,
INVALID_REQ,
SERVER_FAILURE;
/**
 * Codes 0 to 3 map in declaration order; other values give null.
 */
public static CallProtoParser$Session1On1CancelAck$Result valueOf(int value) {
	CallProtoParser$Session1On1CancelAck$Result res = null;
	switch(value) {
	case 0: res = SUCCESS; break;
	case 1: res = UNKNOWN_ERROR; break;
	case 2: res = INVALID_REQ; break;
	case 3: res = SERVER_FAILURE; break;
	}
	return res;
}
};
