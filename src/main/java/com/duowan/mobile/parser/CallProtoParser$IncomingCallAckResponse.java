/*
 * Accept or reject answer to an incoming call, stored as int codes 0 and 1.
 */
package com.duowan.mobile.parser;

public enum CallProtoParser$IncomingCallAckResponse {
ACCEPT(0x0),
REJECT(0x1);

private int value;
CallProtoParser$IncomingCallAckResponse(int value) { this.value = value; }
public final int value() { return this.value; }

/**
 * Reverse lookup by code; any other value, such as 2, yields null.
 */
public static CallProtoParser$IncomingCallAckResponse valueOf(int value) {
	CallProtoParser$IncomingCallAckResponse res = null;
	switch(value) {
	case 0x0: res = ACCEPT; break;
	case 0x1: res = REJECT; break;
	}
	return res;
}
}
