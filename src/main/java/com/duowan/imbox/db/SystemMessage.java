/*
 * Plain record of one system message: row id, server message id and type.
 */
package com.duowan.imbox.db;

public class SystemMessage {

	/** 主键 */
	public Long id;

	public Long serverMsgId;

	/** 消息类型 */
	public Integer type;
}
