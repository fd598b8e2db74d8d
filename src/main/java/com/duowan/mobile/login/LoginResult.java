/*
 * Enumerates the outcomes a login attempt can end with: success, credential and account failures,
 * server and network failures, timeout and cancellation.
 */
package com.duowan.mobile.login;

public enum LoginResult {

    LOGIN_SUCCESS,
	UNKNOWN_ERROR,
	INVALID_REQ,
	PASSWD_ERROR, // 密码错误
	USER_NONEXIST, // 用户名不存在
	USER_KICK,
    USER_GLOBALBAN,
    USER_FREEZE,
    UDB_NOTENABLE,
    SERVER_UNREACHABLE, // 服务器无法连接
    PROXY_OUT_OF_DATE,
    RETRY_VERIFY,
    RETRY_FREEZE,
    GUEST_ACCOUNT_NOT_AVAILABLE,
    SERVER_BROKEN, // 服务器挂了
    GLOBAL_BANKICK, // 全服禁用
    KICK_OUT,
    FREEZE_KICK,
    NETWORK_ERROR, // 本地网络异常
    TIMEOUT, // 登录无数据返回
    CANCELED;

}
