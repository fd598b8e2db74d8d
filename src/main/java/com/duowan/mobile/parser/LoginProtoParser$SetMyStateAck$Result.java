/*
 * Outcome of a set-state reply: 0 maps to SUCCESS, 1 to SERVER_ERROR, and anything else to null.
 */
package com.duowan.mobile.parser;

public enum LoginProtoParser$SetMyStateAck$Result {
	SUCCESS,
	SERVER_ERROR;
	public static LoginProtoParser$SetMyStateAck$Result valueOf(int value) {
		switch (value) {
		case 0: return SUCCESS;
		case 1: return SERVER_ERROR;
		default: return null;
		}
	}
}
