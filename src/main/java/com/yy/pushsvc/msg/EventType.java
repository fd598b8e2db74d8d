/*
 * Lists the numeric event codes for push messages and maps a received code to an empty message
 * object that is ready for unmarshall. Request and response codes usually sit side by side, for
 * example 19 and 20 for app registration. The INTERNAL_ codes from 200 to 205, and several request
 * codes, have no case in newMessage. Callers treat a null result as an unknown type.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

public class EventType {
	public static final int EVENT_LOGIN = 0;
	public static final int EVENT_LOGIN_RES = 1;
	public static final int EVENT_PING = 2;
	public static final int EVENT_PONG = 3;
	public static final int EVENT_FORCE_OUT = 5;
	public static final int EVENT_PUSH_NOTIFICATION = 7;
	public static final int EVENT_FETCH_PUSH_MSG = 8;
	/**
	 * This code is 10 even though it is listed before the result code, which is 9.
	 */
	public static final int EVENT_FETCH_PUSH_MSG_ACK = 10; // 客户端确认信息
	public static final int EVENT_FETCH_PUSH_MSG_RES = 9;

	public static final int EVENT_REG_CARED_APP = 11;
	public static final int EVENT_REG_CARED_APP_RES = 12;

	public static final int EVENT_PUSH_INIT_ENV = 13;
	public static final int EVENT_MSG_DIRECT = 14;

	public static final int EVENT_UNREG_PUSH_APP = 15;
	public static final int EVENT_UNREG_PUSH_APP_RES = 16;

	// Statistics Msg
	public static final int EVENT_PUSH_MSG_STAT = 17;
	public static final int EVENT_PUSH_MSG_STAT_ACK = 18;

	// Push Request
	public static final int EVENT_REG_PUSH_APP_V2 = 19;
	public static final int EVENT_REG_PUSH_APP_RES_V2 = 20;
	public static final int EVENT_UNREG_PUSH_APP_V2 = 21;
	public static final int EVENT_UNREG_PUSH_APP_RES_V2 = 22;
	public static final int EVENT_PUSH_SVC_INFO = 23;
	public static final int EVENT_CTL_INFO = 24;
	public static final int EVENT_PUSH_REPORT_INFO = 25;
	// push tag
	public static final int EVENT_PUSH_SET_TAG = 27;
	public static final int EVENT_SET_TAG_RES = 26;
	public static final int EVENT_PUSH_DEL_TAG = 29;
	public static final int EVENT_DEL_TAG_RES = 28;
	
	// Internal Notification
	public static final int EVENT_NETWORK_CHANGE = 31;
	public static final int EVENT_RELOGIN_FAILED = 32;
	// Native Log
	public static final int EVENT_NATIVE_LOG = 100;
	// Test Event
	public static final int EVENT_TEST = 300;
	public static final int EVENT_LINK_RECONNECT = 301;
	public static final int EVENT_CURRENT_LINK_RECONNECT = 302;
	public static final int EVENT_CONN_TO_AP = 34;
	public static final int EVENT_UPLOAD_PUSH_STATE = 35;
	public static final int EVENT_UPLOAD_PUSH_STATE_RES = 36;
	//update sim info
	public static final int  EVENT_UPDATE_SIM_INFO = 37;

	public static final int EVENT_CHANNEL_STATE = 99;

	public static final int INTERNAL_EVENT_APP_REGISTER = 200;
	public static final int INTERNAL_EVENT_APP_DEREGISTER = 201;
	public static final int INTERNAL_EVENT_SM_TIMER = 202;
	public static final int INTERNAL_EVENT_NETWORK_CHANGED = 203;
	public static final int INTERNAL_EVENT_NETWORK_ACCESS = 204;
	public static final int INTERNAL_EVENT_PROC_EXIT = 205;
	
	/**
	 * Each case builds a fresh instance, so the caller owns the returned object. For example, cmd
	 * 9 yields a FetchPushMsgRes and cmd 26 yields a PushEvtSetTagRes. Cmd 13, 19, 31 or 202 has
	 * no case and falls through to null.
	 */
	public static Marshallable newMessage(int cmd) {
		Marshallable msg;
		switch (cmd) {
		case EVENT_LOGIN:
			msg = new PushLogin();
			break;
		case EVENT_LOGIN_RES:
			msg = new PushLoginRes();
			break;
		case EVENT_PING:
			msg = new APPing();
			break;
		case EVENT_PONG:
			msg = new APPong();
			break;
		case EVENT_FORCE_OUT:
			msg = new ForceOut();
			break;
		case EVENT_PUSH_NOTIFICATION:
			msg = new PushNotification();
			break;
		case EVENT_FETCH_PUSH_MSG:
			msg = new FetchPushMsg();
			break;
		case EVENT_FETCH_PUSH_MSG_ACK:
			msg = new FetchPushMsgAck();
			break;
		case EVENT_FETCH_PUSH_MSG_RES:
			msg = new FetchPushMsgRes();
			break;
		case EVENT_REG_CARED_APP:
			msg = new RegCaredApp();
			break;
		case EVENT_REG_CARED_APP_RES:
			msg = new RegCaredAppRes();
			break;
		case  EVENT_MSG_DIRECT:
			msg = new PushMsgDirect();
			break;
		case EVENT_UNREG_PUSH_APP:
			msg = new UnregPushApp();
			break;
		case EVENT_UNREG_PUSH_APP_RES:
			msg = new UnregPushAppRes();
			break;
		// Code 100 maps to the PushLog message class in this package, which carries log bytes.
		case EVENT_NATIVE_LOG:
			msg = new PushLog();
			break;
		// Push Msg Stat
		case EVENT_PUSH_MSG_STAT:
			msg = new PushMsgStat();
			break;
		case EVENT_PUSH_MSG_STAT_ACK:
			msg = new PushMsgStatAck();
			break;
		case EVENT_CHANNEL_STATE:
			msg = new PushChannelState();
			break;
			
		case EVENT_REG_PUSH_APP_RES_V2:
			msg  = new PushEvtRegPushAppResV2();
			break;
		case EVENT_UNREG_PUSH_APP_RES_V2:
			msg = new PushEvtUnRegPushAppResV2();
			break;
		case EVENT_SET_TAG_RES:
			msg = new PushEvtSetTagRes();
			break;
		case EVENT_DEL_TAG_RES:
			msg = new PushEvtDelTagRes();
			break;

		case EVENT_CTL_INFO:
			msg = new PushEvtCtlInfo();
			break;
		case EVENT_RELOGIN_FAILED:
			msg = new PushEvtReloginFailed();
			break;
		case EVENT_CONN_TO_AP:
			msg = new PushEvtConnToAp();
			break;
		case EVENT_UPLOAD_PUSH_STATE_RES:
			msg = new PushEvtUploadTypeStatesRes();
			break;	

		// Any code not listed above ends here, including defined ones such as 19.
		default:
			msg = null;
			break;
		}

		return msg;
	}
}
