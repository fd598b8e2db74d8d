/*
 * Call-state events received during a one-on-one call.
 */
package com.duowan.mobile.parser;

public enum CallProtoParser$Session1On1Event$Event {
CANCELLED,//取消
HANG_UP,//挂断
OUT_OF_SERVICE,//没信号
PAUSE,
BUSY;//线路忙

/**
 * Codes start at 1, not 0: 1 gives CANCELLED and 4 gives BUSY, while 0 and other unlisted codes
 * give null.
 */
public static CallProtoParser$Session1On1Event$Event valueOf(int value) {
	CallProtoParser$Session1On1Event$Event res = null;
	switch(value) {
	case 0x1: res = CANCELLED; break;
	case 0x2: res = HANG_UP; break;
	case 0x3: res = OUT_OF_SERVICE; break;
	case 0x4: res = BUSY; 
	}
	return res;
}
};
