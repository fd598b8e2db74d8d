/*
 * Join outcomes; valueOf maps 0 to SUCCESS up through 3 to BROKEN_SIGNAL and returns null for any
 * other code.
 */
package com.duowan.mobile.parser;

public enum CallProtoParser$Session1On1JoinAck$Result {
SUCCESS,
FAIL_SMANAGER,
FAIL_SIGNAL,
BROKEN_SIGNAL;
public static CallProtoParser$Session1On1JoinAck$Result valueOf(int value) {
	CallProtoParser$Session1On1JoinAck$Result res = null;
	switch(value) {
	case 0: res = SUCCESS; break;
	case 1: res = FAIL_SMANAGER; break;
	case 2: res = FAIL_SIGNAL; break;
	case 3: res = BROKEN_SIGNAL; break;
	}
	return res;
}
};
