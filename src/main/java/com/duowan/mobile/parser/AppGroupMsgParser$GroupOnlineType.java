/*
 * Int codes for online and group-membership notices; NONE uses 255, apart from the 0 to 3 range.
 */
package com.duowan.mobile.parser;

public interface AppGroupMsgParser$GroupOnlineType {
static final int LOGIN = 0;             //上线通知
static final int LOGOUT = 1;         //下线通知
static final int ADD = 2;				//加群通知
static final int QUIT = 3;			//退群通知
static final int NONE = 255;
}
