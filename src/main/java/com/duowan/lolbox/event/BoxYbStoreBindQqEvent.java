/*
 * Carries a QQ number as a long, supplied through the only constructor.
 */
package com.duowan.lolbox.event;

//个人信息界面接受该事件更新QQ号码UI
public class BoxYbStoreBindQqEvent {
	public BoxYbStoreBindQqEvent(long qq) {
		mQq = qq;
	}

	public long mQq;
}
