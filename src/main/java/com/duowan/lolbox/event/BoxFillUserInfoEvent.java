/*
 * Carries only the yyuid of the user whose profile information was filled in.
 */
package com.duowan.lolbox.event;

/**
 * 用户在登录界面填写了用户信息，监听该事件进行资料填充
 *
 */
public class BoxFillUserInfoEvent {
	
	public long yyuid;
	
	public BoxFillUserInfoEvent(long yyuid) {
		this.yyuid = yyuid;
	}

}
