/*
 * The callee's answer to a call; valueOf maps 0 to ACCEPT, 1 to REJECT and anything else to null.
 */
package com.duowan.mobile.parser;

public enum CallProtoParser$Session1On1CallResponse$Response {
ACCEPT,//接受
REJECT;

	public static CallProtoParser$Session1On1CallResponse$Response valueOf(int value) {
		CallProtoParser$Session1On1CallResponse$Response res = null;
		switch(value) {
		case 0x0: res = ACCEPT; break;
		case 0x1: res = REJECT; break;
		}
		return res;
	}
	};
