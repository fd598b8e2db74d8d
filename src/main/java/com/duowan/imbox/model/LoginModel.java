/*
 * Adds no behaviour to BaseModel. It only declares the LoginState values that ModelManager reacts
 * to.
 */
package com.duowan.imbox.model;

/**
 * 登陆模型基类
 * 
 */
public abstract class LoginModel extends BaseModel {

	public static enum LoginState {
		NONE, LOGINING, ONLINE, OFFLINE, UDB_LOGOUT
	}


}
