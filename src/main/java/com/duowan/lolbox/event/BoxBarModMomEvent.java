/*
 * Carries a moderator-operation code together with the id of the bar it applies to.
 */
package com.duowan.lolbox.event;

/**
 * 吧管理 - 管理身份 触发的事件
 *
 */
public class BoxBarModMomEvent {

	public int barModOpt;//1添加吧主；2卸任吧主；3有帖子被删除
	
	public long barId;
	
	public BoxBarModMomEvent(int barModOpt, long barId) {
		this.barModOpt = barModOpt;
		this.barId = barId;
	}
}
