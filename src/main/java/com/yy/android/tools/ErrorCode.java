/*
 * Defines negative integer error codes for client-side failures and maps each one to an English
 * message in a static SparseArray. The map is filled once when the class initializes. get formats
 * a code as "code##message". splitFailMsg splits such a string back into its parts. A code with no
 * map entry is formatted under -998 with a generic message.
 */
package com.yy.android.tools;

import android.util.SparseArray;

import com.yy.android.udbopensdk.utils.StringUtils;

public class ErrorCode
{
	/**
	 * 登录时用户名必须
	 */
	public static final int USER_REQUIRED = -101;
	/**
	 * 密码必须
	 */
	public static final int PASSWORD_REQUIRED = -102;
	/**
	 * 动态密码必须
	 */
	public static final int SMSCODE_REQUIRED = -103;
	/**
	 * 登录，根据手机号获取YY账号必须的字段错误
	 */
	public static final int PHONE_REQUIRED = -104;
	/**
	 * 无登陆账号
	 */
	public static final int NO_LOGIN_ACCOUNT = -105;

	/**
	 * 动态令牌必须
	 */
	public static final int DYNAMIC_TOKEN_REQUIRED = -107;
	/**
	 * 动态令牌类型错误
	 */
	public static final int DYNAMIC_TOKEN_TYPE_INCORRECT = -108;
	/**
	 * 登录，登陆类型为根据yy中获取YYUID错误 登陆类型为根据yy中获取YYUID时，未找到该yy账号或者最后登陆方式错误
	 */
	public static final int CAN_NOT_FOUND_YYUID = -110;
	/**
	 * 获取TOKEN失败
	 */
	public static final int GET_TOKEN_FAIL = -111;
	/**
	 * 用户没有登陆
	 */
	public static final int USER_NO_LOGIN = -112;
	/**
	 * 一分钟只能发送一次
	 */
	public static final int ONLY_ONCE_A_MINUTE = -113;

	/**
	 * 命令重复请求
	 */
	public static final int REPEAT_REQUEST = -120;
	/**
	 * 连接LOL服务器错误
	 */
	public static final int SOCKET_CONNECTED_LOL_ERROR = -121;
	/**
	 * 连接服务器错误
	 */
	public static final int SOCKET_CONNECTED_ERROR = -122;
	/**
	 * 解析返回错误 1
	 */
	public static final int PARSE_DATA_FAIL_1 = -123;
	/**
	 * 解析返回数据错误 2
	 */
	public static final int PARSE_DATA_FAIL_2 = -124;
	/**
	 * 解析返回数据错误 3
	 */
	public static final int PARSE_DATA_FAIL_3 = -125;
	/**
	 * 接收返回消息超时
	 */
	public static final int RECEIVE_RESPONSE_TIMEOUT = -126;
	/**
	 * 发送请求消息超时
	 */
	public static final int SEND_REQUEST_TIMEOUT = -127;
	/**
	 * 输入输出异常
	 */
	public static final int IOEXCEPTION = -128;
	/**
	 * 其它异常
	 */
	public static final int EXCEPTION = -129;

	public static final int NETWORK_UNAVAILABLE = -130;
	
	public static final int TOO_LARGE_BUFFER_SIZE_DATA = -131;
	
	public static final int RESULT_CODE_INVALID_PARAM = -132;
	
	public static final int RESULT_CODE_TIMEOUT = -133;
	
	public static final int RESULT_CODE_SYSTEM_ERR = -134;
	
	public static final int CANNOT_CONNECT_TO_SERVER = -135;

	/**
	 * Keyed by the codes above; every constant declared in this class has an entry, so get never
	 * falls back for them.
	 */
	static SparseArray<String> map = new SparseArray<String>();
	static
	{
		map.put(USER_REQUIRED, "user required");
		map.put(PASSWORD_REQUIRED, "password required");
		map.put(SMSCODE_REQUIRED, "smscode required");
		map.put(PHONE_REQUIRED, "phone required ");
		map.put(NO_LOGIN_ACCOUNT, "no login account");
		map.put(DYNAMIC_TOKEN_REQUIRED, "dynamic token required");
		map.put(DYNAMIC_TOKEN_TYPE_INCORRECT,
				"dynamic token type incorrect");
		map.put(CAN_NOT_FOUND_YYUID,
				"can not found yyuid or invalid last login by yyuid");
		map.put(GET_TOKEN_FAIL, "get token fail");
		map.put(USER_NO_LOGIN, "user no login");
		map.put(ONLY_ONCE_A_MINUTE, "only once a minute");
		map.put(REPEAT_REQUEST, "repeat request");
		map.put(SOCKET_CONNECTED_LOL_ERROR,
				"socket connected_lol error");
		map.put(SOCKET_CONNECTED_ERROR, "socket connected error");
		map.put(PARSE_DATA_FAIL_1, "parse return data fail 1");
		map.put(PARSE_DATA_FAIL_2, "parse return data fail 2");
		map.put(PARSE_DATA_FAIL_3, "parse return data fail 3");
		map.put(RECEIVE_RESPONSE_TIMEOUT, "receive response timeout");
		map.put(SEND_REQUEST_TIMEOUT, "send request timeout");
		map.put(IOEXCEPTION, "IOException");
		map.put(EXCEPTION, "Exception");
		map.put(NETWORK_UNAVAILABLE, "network unavailable ");
		map.put(TOO_LARGE_BUFFER_SIZE_DATA, "too large size data");
		map.put(RESULT_CODE_INVALID_PARAM, "result code INVALID_PARAM");
		map.put(RESULT_CODE_TIMEOUT, "result code TIMEOUT");
		map.put(RESULT_CODE_SYSTEM_ERR, "result code SYSTEM_ERR");
		map.put(CANNOT_CONNECT_TO_SERVER, "can not connect to server");
	}

	public static final String FAIL_MSG_SEPERATOR = "##";

	/**
	 * Example: get(-102) returns "-102##password required". get(-200) has no entry and returns
	 * "-998##unknown error", so the caller no longer sees the code that was passed in.
	 */
	public static String get(int errorCode)
	{
		String s = map.get(errorCode);
		return s == null ? "-998" + FAIL_MSG_SEPERATOR + "unknown error"
				: errorCode + FAIL_MSG_SEPERATOR + s;
	}

	/**
	 * Returns null for a null or empty string or one without "##"; otherwise it splits on the
	 * separator, e.g. "-102##password required" becomes {"-102", "password required"}.
	 */
	public static String[] splitFailMsg(final String failMsgStr)
	{
		if (StringUtils.isEmpty(failMsgStr)
				|| failMsgStr.indexOf(FAIL_MSG_SEPERATOR) < 0)
		{
			return null;
		}

		String[] result = failMsgStr.split(FAIL_MSG_SEPERATOR);
		// String.split drops trailing empty parts, so "-102##" gives a single element and is
		// rejected with null here.
		return result.length > 1 ? result : null;
	}
}
