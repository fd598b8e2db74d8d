/*
 * Pairs a moment with the operation applied to it: post, delete or report.
 */
package com.duowan.lolbox.event;

import com.duowan.lolbox.db.entity.BoxMoment;

public class BoxMomentOuiMomentEvent {
	/* 状态
	 * 
	 * */
	public static enum MomentOpType {
		// 发表
		POST,
		// 删除
		DELETE,
		// 举报
		INFORM
	}
	
	public MomentOpType opType;
	public BoxMoment boxMoment;
}
