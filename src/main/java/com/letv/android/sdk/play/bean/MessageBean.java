/*
 * Message bean with three public string fields, all null until assigned, which toString joins into
 * one line.
 */
package com.letv.android.sdk.play.bean;

import com.letv.http.bean.LetvBaseBean;

/**
 * 通用消息bean
 */
public class MessageBean implements LetvBaseBean {
	public String msgId;
	public String title;
	public String message; //消息

	@Override
	public String toString() {
		return "MessageBean [msgId =" + msgId + "title=" + title + ", message=" + message + "]";
	}
}
